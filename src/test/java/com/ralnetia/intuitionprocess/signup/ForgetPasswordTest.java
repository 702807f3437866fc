/*
 * Checks the forgotten-password screen against the test backend; send types an address and taps
 * the button. A known address must mail the user a new password and return to Login. A malformed
 * address fails locally, and an unknown one fails with a message; in both cases nothing is mailed
 * and nothing is started.
 */
package com.ralnetia.intuitionprocess.signup;

import android.widget.EditText;

import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ForgetPasswordTest extends AppTestBase {

    private static void send(ForgetPassword screen, String email) {
        ((EditText) screen.findViewById(R.id.username)).setText(email);
        screen.findViewById(R.id.login).performClick();
    }

    @Test
    public void forgotPasswordMailsTheUserAndReturnsToLogin() {
        BackendServer.User user = backend.addUser("Asha", "asha@example.org", "secret1");
        Login login = Robolectric.buildActivity(Login.class).setup().get();
        login.findViewById(R.id.forgetpassword).performClick();
        ForgetPassword screen = Robolectric.buildActivity(ForgetPassword.class, nextStarted(login)).setup().get();
        // The padded address must still match the account, so the screen is expected to trim it.
        send(screen, " asha@example.org ");
        assertEquals(Login.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertEquals(screen.getString(R.string.Mail_Send_Successfully), ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.outbox.size());
        assertEquals("asha@example.org", backend.outbox.get(0)[0]);
        // Each outbox entry holds a recipient and a body. The body must end with the newly set
        // password, and the next line checks that this password differs from the old one.
        assertTrue(backend.outbox.get(0)[1].endsWith(user.password));
        assertNotEquals("secret1", user.password);
    }

    @Test
    public void invalidOrUnknownEmailShowsWhy() {
        ForgetPassword screen = Robolectric.buildActivity(ForgetPassword.class).setup().get();
        send(screen, "asha@");
        assertEquals(screen.getString(R.string.str_valid_email), ShadowToast.getTextOfLatestToast());

        // Reset so the wait below can only be satisfied by a toast raised by the second send.
        ShadowToast.reset();
        send(screen, "nobody@example.org");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("There is no account with this e-mail", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(screen).getNextStartedActivity());
        assertTrue(backend.outbox.isEmpty());
    }
}
