/*
 * Checks where SplashScreen leads: to SignUpOrLogin without a user token and to MainActivity once
 * Prefs holds one. Its delayed hand-off must not start while the activity is stopped, and it must
 * start exactly once after the activity resumes.
 */
package com.ralnetia.intuitionprocess;

import android.content.Intent;

import com.ralnetia.intuitionprocess.signup.SignUpOrLogin;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensSignUpOrLoginWithoutTokenAndMainActivityWithOne() {
        // Prefs are bound through App, which Robolectric creates before the test runs.
        assertNotNull(App.Companion.getPrefs());
        SplashScreen first = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(SignUpOrLogin.class.getName(), nextStarted(first).getComponent().getClassName());

        // The token is written after the first splash has left, so only the second splash sees it.
        UtilsKt.getPrefs().setUserToken("user-token");
        SplashScreen second = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextStarted(second);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void leavingTheSplashWithinItsDelayOpensNothingAndReturningOpensTheNextScreenOnce() throws Exception {
        ActivityController<SplashScreen> splash = Robolectric.buildActivity(SplashScreen.class).setup();
        splash.pause().stop();
        // The real sleep followed by idling runs any hand-off already due. While the activity is
        // stopped, none may start.
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());

        splash.restart().resume();
        assertEquals(SignUpOrLogin.class.getName(), nextStarted(splash.get()).getComponent().getClassName());
        // A second wait shows that resuming did not schedule a duplicate hand-off.
        Thread.sleep(2000);
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }
}
