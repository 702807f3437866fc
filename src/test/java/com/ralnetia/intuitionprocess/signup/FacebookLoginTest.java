/*
 * Exercises the Facebook button on the sign-up-or-login screen against the test backend.
 * facebookAccount puts the account's id, name and optional e-mail into system properties for the
 * login to use. logInWithFacebook taps the button and returns the next started activity, and the
 * After method clears the properties and logs out of LoginManager. A known e-mail leads to the
 * splash screen with the backend user linked and reminder alarms set. An account without an e-mail
 * goes to SignUp, which then asks only for the e-mail.
 */
package com.ralnetia.intuitionprocess.signup;

import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.facebook.login.LoginManager;
import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.SplashScreen;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class FacebookLoginTest extends AppTestBase {

    private static void facebookAccount(String id, String email) {
        System.setProperty("facebook.user.id", id);
        System.setProperty("facebook.user.name", "Asha");
        // A null e-mail leaves the property unset, which is how the second test models an account
        // with no e-mail.
        if (email != null) System.setProperty("facebook.user.email", email);
    }

    @After
    public void signOutOfFacebook() {
        // System properties are process-wide, so without clearing them the next test would see
        // this test's account.
        System.clearProperty("facebook.user.id");
        System.clearProperty("facebook.user.name");
        System.clearProperty("facebook.user.email");
        LoginManager.getInstance().logOut();
    }

    private static Intent logInWithFacebook() {
        SignUpOrLogin screen = Robolectric.buildActivity(SignUpOrLogin.class).setup().get();
        screen.findViewById(R.id.facebook_login).performClick();
        return nextStarted(screen);
    }

    /** An existing user signs in with Facebook: the reminders that are on get one alarm each. */
    @Test
    public void existingUserLogsInWithHerReminders() {
        // The existing account's e-mail matches the Facebook one, so the login is expected to link
        // to it rather than create a new user.
        BackendServer.User user = backend.addUser("Asha", "asha@example.org", "secret1");
        user.reminders.add(new BackendServer.Reminder("7", "07:30", "2", "Y"));
        user.reminders.add(new BackendServer.Reminder("8", "21:15", "1,3,5", "Y"));
        // This third reminder, whose last field is "N", is absent from the expected alarms below.
        // Only the two marked "Y" should get an alarm.
        user.reminders.add(new BackendServer.Reminder("9", "06:00", "4", "N"));
        facebookAccount("fb-1", "asha@example.org");

        Intent next = logInWithFacebook();
        assertEquals(SplashScreen.class.getName(), next.getComponent().getClassName());
        assertEquals(user, backend.userByToken(UtilsKt.getPrefs().getUserToken()));
        assertEquals("fb-1", user.fbId);
        assertEquals(UtilsKt.getPrefs().getFBAccessToken(), user.fbToken);

        AlarmManager alarms = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        Map<Integer, Long> intervals = new HashMap<>();
        // Alarms are keyed by their PendingIntent request code, which the test expects to equal
        // the reminder id: 7 and 8 here.
        for (ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            intervals.put(shadowOf(alarm.operation).getRequestCode(), alarm.getIntervalMs());
        }
        Map<Integer, Long> expected = new HashMap<>();
        // Reminder 7 (third field "2") expects a repeat of seven days, and reminder 8 (third field
        // "1,3,5") expects a repeat of one day.
        expected.put(7, AlarmManager.INTERVAL_DAY * 7);
        expected.put(8, AlarmManager.INTERVAL_DAY);
        assertEquals(expected, intervals);
        // containsAll rather than equals, so extra stored ids do not fail the check.
        assertTrue(UtilsKt.getPrefs().getAlarmIds().containsAll(Arrays.asList("7", "8")));

        // The splash screen is built with the returned intent and, with the token now stored, must
        // go on to MainActivity.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, next).setup().get();
        assertEquals(MainActivity.class.getName(), nextStarted(splash).getComponent().getClassName());
    }

    /** A new Facebook user without an e-mail: SignUp asks for the e-mail, then signs her up. */
    @Test
    public void newUserWithoutEmailGivesItOnSignUp() {
        facebookAccount("fb-2", null);
        Intent next = logInWithFacebook();
        assertEquals(SignUp.class.getName(), next.getComponent().getClassName());
        // No user exists yet; registration waits until SignUp is submitted.
        assertTrue(backend.users.isEmpty());

        SignUp signUp = Robolectric.buildActivity(SignUp.class, next).setup().get();
        // On this Facebook path SignUp hides the name and both password fields, leaving only the
        // e-mail to fill in.
        assertEquals(View.GONE, signUp.findViewById(R.id.name).getVisibility());
        assertEquals(View.GONE, signUp.findViewById(R.id.pass).getVisibility());
        assertEquals(View.GONE, signUp.findViewById(R.id.confirmpass).getVisibility());

        EditText email = signUp.findViewById(R.id.email);
        // An incomplete address is rejected locally with the valid-email toast, and nothing is
        // started.
        email.setText("asha@");
        signUp.findViewById(R.id.login).performClick();
        assertEquals(signUp.getString(R.string.str_valid_email), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).getNextStartedActivity());

        email.setText("asha@example.org");
        signUp.findViewById(R.id.login).performClick();
        assertEquals(MainActivity.class.getName(), nextStarted(signUp).getComponent().getClassName());
        // The new account is stored under the entered e-mail and carries the Facebook id from the
        // properties.
        BackendServer.User user = backend.user("asha@example.org");
        assertEquals("fb-2", user.fbId);
        assertEquals(user, backend.userByToken(UtilsKt.getPrefs().getUserToken()));
    }
}
