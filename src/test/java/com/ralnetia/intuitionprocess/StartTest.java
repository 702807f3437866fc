package com.ralnetia.intuitionprocess;

import android.content.Intent;

import com.ralnetia.intuitionprocess.signup.SignUpOrLogin;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class StartTest extends AppTestBase {

    @Test
    public void splashOpensSignUpOrLoginWithoutTokenAndMainActivityWithOne() {
        assertNotNull(App.Companion.getPrefs());
        SplashScreen first = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertEquals(SignUpOrLogin.class.getName(), nextStarted(first).getComponent().getClassName());

        UtilsKt.getPrefs().setUserToken("user-token");
        SplashScreen second = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = nextStarted(second);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
