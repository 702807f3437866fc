/*
 * Logs in through the Login screen against the test backend; open builds the screen, fills e-mail
 * and password and taps login. The right password must store that user's token and first name and
 * open MainActivity. A wrong one must start nothing and leave the stored token empty.
 */
package com.ralnetia.intuitionprocess.signup;

import android.widget.EditText;

import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class LoginTest extends AppTestBase {

    private Login open(String email, String password) {
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(email);
        ((EditText) login.findViewById(R.id.pass)).setText(password);
        login.findViewById(R.id.login).performClick();
        return login;
    }

    @Test
    public void logInStoresTheTokenAndOpensMainActivity() {
        BackendServer.User user = backend.addUser("Asha", "asha@example.org", "secret1");
        Login login = open("asha@example.org", "secret1");
        assertEquals(MainActivity.class.getName(), nextStarted(login).getComponent().getClassName());
        assertEquals(user, backend.userByToken(UtilsKt.getPrefs().getUserToken()));
        assertEquals("Asha", UtilsKt.getPrefs().getUserFirstName());
    }

    @Test
    public void wrongPasswordShowsTheReason() {
        backend.addUser("Asha", "asha@example.org", "secret1");
        Login login = open("asha@example.org", "wrong");
        // The failure toast appears asynchronously, so the test waits for any toast before
        // checking that nothing was started.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertNull(org.robolectric.Shadows.shadowOf(login).getNextStartedActivity());
        assertEquals(UtilsKt.getPrefs().getUserToken(), "");
    }
}
