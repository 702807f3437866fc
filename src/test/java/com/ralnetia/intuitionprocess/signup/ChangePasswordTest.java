/*
 * Drives the password-change screen against the test backend. open signs a user in and builds the
 * screen, and submit fills the old, new and confirm fields and taps submit. The first test checks
 * the show/hide toggle and then a successful change, which must end the session both in the
 * backend and in the stored preferences. The second test checks that each mistake raises its own
 * toast and leaves the password and the navigation unchanged.
 */
package com.ralnetia.intuitionprocess.signup;

import android.text.method.PasswordTransformationMethod;
import android.widget.EditText;
import android.widget.TextView;

import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChangePasswordTest extends AppTestBase {

    private BackendServer.User user;

    /**
     * Signs in before the activity is built, so the screen starts with a stored token and the user
     * field is ready for later assertions.
     */
    private ChangePassword open() {
        user = signIn("Asha");
        return Robolectric.buildActivity(ChangePassword.class).setup().get();
    }

    private static void submit(ChangePassword screen, String old, String password, String confirm) {
        ((EditText) screen.findViewById(R.id.oldpass)).setText(old);
        ((EditText) screen.findViewById(R.id.newpass)).setText(password);
        ((EditText) screen.findViewById(R.id.conpass)).setText(confirm);
        screen.findViewById(R.id.submit).performClick();
    }

    @Test
    public void newPasswordLogsOutAndOpensLogin() {
        ChangePassword screen = open();
        // Read before submitting, because a successful change clears the stored token and the old
        // value is needed to prove the backend dropped it too.
        String token = UtilsKt.getPrefs().getUserToken();
        TextView show = screen.findViewById(R.id.showPassword);
        EditText newpass = screen.findViewById(R.id.newpass);
        // The label reads HIDE while the password shows in clear text (no transformation) and SHOW
        // when it is masked again, so two taps must return it to its starting state.
        show.performClick();
        assertEquals("HIDE", show.getText().toString());
        assertNull(newpass.getTransformationMethod());
        show.performClick();
        assertEquals("SHOW", show.getText().toString());
        assertTrue(newpass.getTransformationMethod() instanceof PasswordTransformationMethod);

        // Both tests assume signIn leaves the user with "secret1", which is why this old password
        // is accepted and why the other test still expects "secret1" after a wrong one.
        submit(screen, "secret1", "secret2", "secret2");
        assertEquals(Login.class.getName(), nextStarted(screen).getComponent().getClassName());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Updated Password"));
        assertEquals("secret2", user.password);
        assertNull(backend.userByToken(token));
        assertEquals("", UtilsKt.getPrefs().getUserToken());
    }

    @Test
    public void mistakesShowTheirMessages() {
        ChangePassword screen = open();
        // The first two mistakes are asserted at once, so the screen must show their toasts
        // synchronously. Only the wrong-password case is waited for, because its message comes
        // after the submission is processed asynchronously.
        submit(screen, " ", "secret2", "secret2");
        assertEquals(screen.getString(R.string.str_old_password), ShadowToast.getTextOfLatestToast());
        submit(screen, "secret1", "secret2", "secret3");
        assertEquals(screen.getString(R.string.str_not_match_password), ShadowToast.getTextOfLatestToast());

        submit(screen, "wrong", "secret2", "secret2");
        waitFor(() -> "The old password is incorrect".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("secret1", user.password);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
