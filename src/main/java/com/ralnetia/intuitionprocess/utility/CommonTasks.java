package com.ralnetia.intuitionprocess.utility;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.ralnetia.intuitionprocess.SplashScreen;

import java.util.Calendar;

/**
 * Reminder alarms. Each reminder id gets its own alarm, which opens the app at the reminder's time
 * ("HH:mm", 24-hour). Setting an id again replaces its alarm.
 */
public class CommonTasks {

    /**
     * A reminder for one day of the week: repeatStatus is that day as Calendar.DAY_OF_WEEK
     * (1 = Sunday … 7 = Saturday), and the alarm repeats on it every week.
     */
    public static void setAlarmfortheday(Context context, String id, String time, String repeatStatus) {
        Calendar at = nextTime(time);
        int day = Integer.parseInt(repeatStatus.trim());
        while (at.get(Calendar.DAY_OF_WEEK) != day) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        schedule(context, id, at, AlarmManager.INTERVAL_DAY * 7);
    }

    /**
     * A reminder on several days, which repeats every day at the time.
     */
    public static void setAlarm(Context context, String time, String id) {
        schedule(context, id, nextTime(time), AlarmManager.INTERVAL_DAY);
    }

    /** The next moment, from now on, at which the clock reads the time. */
    private static Calendar nextTime(String time) {
        String[] parts = time.trim().split(":");
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, Integer.parseInt(parts[0]));
        at.set(Calendar.MINUTE, Integer.parseInt(parts[1]));
        at.set(Calendar.SECOND, 0);
        at.set(Calendar.MILLISECOND, 0);
        if (at.getTimeInMillis() <= System.currentTimeMillis()) {
            at.add(Calendar.DAY_OF_MONTH, 1);
        }
        return at;
    }

    private static void schedule(Context context, String id, Calendar at, long interval) {
        int requestCode;
        try {
            requestCode = Integer.parseInt(id);
        } catch (NumberFormatException e) {
            requestCode = id.hashCode();
        }
        Intent intent = new Intent(context, SplashScreen.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), interval, pendingIntent);
    }
}
