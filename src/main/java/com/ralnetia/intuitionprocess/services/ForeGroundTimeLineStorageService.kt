/*
 * onStartCommand shows a low-importance notification and enters the foreground first, then hands
 * the upload to a new thread so the network call stays off the main thread. That thread reads the
 * stored sessions from prefs and posts them with the user token. It empties the store only on a
 * success reply, so any failure leaves the sessions for the next start. Its finally block ends the
 * foreground state and stops the service for this start.
 */
package com.ralnetia.intuitionprocess.services

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.Service
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.IBinder
import androidx.core.app.NotificationCompat
import com.ralnetia.intuitionprocess.R
import com.ralnetia.intuitionprocess.utility.Constants
import com.ralnetia.intuitionprocess.utility.L
import com.ralnetia.intuitionprocess.utility.PostHelper
import com.ralnetia.intuitionprocess.utility.prefs
import org.json.JSONObject

/**
 * Started by App's network receiver when the network returns: in the foreground it posts the
 * sessions that storeSession kept offline to session/addbulksession (UserId and Sessions, the
 * stored JSON array), clears them once the reply's success is "Y", and stops.
 */
class ForeGroundTimeLineStorageService : Service() {

    private val channelId = "com.ralnetia.intuitionprocess.timeline"
    private val notificationId = 2

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Notification channels exist only from API 26; creating one with the same id again on a
        // later start makes no second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
                    .createNotificationChannel(NotificationChannel(channelId, "TimeLineStorage", NotificationManager.IMPORTANCE_LOW))
        }
        startForeground(notificationId, NotificationCompat.Builder(this, channelId)
                .setContentTitle(getString(R.string.app_name))
                .setContentText("Saving your sessions")
                .setSmallIcon(R.drawable.app_logo)
                .build())

        Thread(Runnable {
            try {
                val sessions = prefs.SessionBulkStore
                if (sessions.isNotEmpty()) {
                    val params = HashMap<String, String>()
                    params["UserId"] = prefs.userToken
                    params["Sessions"] = sessions
                    val reply = PostHelper().performPostCall(Constants.ADD_BULK_SESSION, params, this)
                    L.m("off", "addbulksession reply $reply")
                    // A reply that is not JSON, or lacks response or success, throws into the
                    // catch, which keeps the stored sessions.
                    if (JSONObject(reply).getJSONObject("response").getString("success") == "Y") {
                        prefs.SessionBulkStore = ""
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            } finally {
                stopForeground(true)
                // Stopping with startId leaves the service running if a newer start has come in
                // meanwhile.
                stopSelf(startId)
            }
        }).start()
        return START_NOT_STICKY
    }
}
