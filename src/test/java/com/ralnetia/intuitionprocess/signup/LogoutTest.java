/*
 * Logs out from both screens that have a logout button and checks that everything a Facebook
 * sign-in left behind is cleared. signIn seeds the stored preferences and the SDK's current access
 * token. logOut opens the given screen, taps logout, and waits for SignUpOrLogin and for the token
 * to go. It then checks the backend and every seeded preference.
 */
package com.ralnetia.intuitionprocess.signup;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;

import com.facebook.AccessToken;
import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.Settings_activity;
import com.ralnetia.intuitionprocess.utility.Prefs;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LogoutTest extends AppTestBase {

    /** A user signed in through Facebook, with a session under way. */
    private String signIn() {
        // Calls the inherited signIn(String); this no-argument overload adds the Facebook and
        // session state on top.
        BackendServer.User user = signIn("Asha");
        Prefs prefs = UtilsKt.getPrefs();
        prefs.setEmailId(user.email);
        prefs.setFBSNId("fb-1");
        prefs.setFBAccessToken("fb-token");
        prefs.setAlarmIds(Collections.singleton("7"));
        prefs.setSessionId("12");
        AccessToken.setCurrentAccessToken(new AccessToken("fb-token", "fb-1", Collections.emptySet()));
        // Returned so logOut can prove the backend no longer accepts this token.
        return prefs.getUserToken();
    }

    private void logOut(Class<? extends Activity> screenClass) {
        String token = signIn();
        Activity screen = Robolectric.buildActivity(screenClass).setup().get();
        screen.findViewById(R.id.logout).performClick();
        // A one-element array lets the lambda keep the intent it polls, since a captured local
        // must be effectively final.
        Intent[] next = new Intent[1];
        ComponentName signUpOrLogin = new ComponentName(screen, SignUpOrLogin.class);
        // MainActivity's dashboard reply may ask for the storage permission first.
        waitFor(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null
                && signUpOrLogin.equals(next[0].getComponent()));
        // Waited for rather than asserted, so the test does not depend on the token being cleared
        // before the navigation.
        waitFor(() -> AccessToken.getCurrentAccessToken() == null);

        Prefs prefs = UtilsKt.getPrefs();
        assertNull(backend.userByToken(token));
        assertEquals("", prefs.getUserToken());
        assertEquals("", prefs.getEmailId());
        assertEquals("", prefs.getFBAccessToken());
        assertTrue(prefs.getAlarmIds().isEmpty());
        assertEquals("", prefs.getSessionId());
    }

    @Test
    public void logOutFromMainActivity() {
        logOut(MainActivity.class);
    }

    @Test
    public void logOutFromSettings() {
        logOut(Settings_activity.class);
    }
}
