/*
 * Tests the SignUp screen against the test backend. fill sets all four fields and taps the button,
 * and assertSignedUpAs checks that the stored token, e-mail, first name and phrase token match the
 * backend user. The tests cover a plain sign-up, each local validation message and a duplicate
 * e-mail, and a gallery photo that is cropped and then uploaded. They also cover the two clickable
 * links in the terms text and the permission flow, where rationale dialogs lead to requests whose
 * results reach the callbacks.
 */
package com.ralnetia.intuitionprocess.signup;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.base.BaseActivity;
import com.ralnetia.intuitionprocess.crop.CropImage;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import javax.imageio.ImageIO;

import androidx.appcompat.app.AlertDialog;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SignUpTest extends AppTestBase {

    private static void fill(SignUp signUp, String name, String email, String password, String confirm) {
        ((EditText) signUp.findViewById(R.id.name)).setText(name);
        ((EditText) signUp.findViewById(R.id.email)).setText(email);
        ((EditText) signUp.findViewById(R.id.pass)).setText(password);
        ((EditText) signUp.findViewById(R.id.confirmpass)).setText(confirm);
        signUp.findViewById(R.id.login).performClick();
    }

    /**
     * Static, so the backend is passed in rather than read from the instance.
     */
    private static void assertSignedUpAs(BackendServer backend, BackendServer.User user) {
        assertEquals(user, backend.userByToken(UtilsKt.getPrefs().getUserToken()));
        assertEquals(user.email, UtilsKt.getPrefs().getEmailId());
        assertEquals(user.name, UtilsKt.getPrefs().getUserFirstName());
        assertEquals(user.phraseToken, UtilsKt.getPrefs().getPhraseToken());
    }

    @Test
    public void signUpByEmailRegistersStoresTheAccountAndOpensMainActivity() {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        fill(signUp, "Asha", "asha@example.org", "secret1", "secret1");
        assertEquals(MainActivity.class.getName(), nextStarted(signUp).getComponent().getClassName());
        BackendServer.User user = backend.user("asha@example.org");
        assertEquals("secret1", user.password);
        assertNull(user.photo);
        assertSignedUpAs(backend, user);
    }

    @Test
    public void eachMistakeHasItsOwnMessageAndARegisteredEmailShowsTheReason() {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // Each row holds name, e-mail, password, confirmation and the name of the string resource
        // the toast must show. Each row breaks exactly one rule.
        String[][] cases = {{" ", "asha@example.org", "secret1", "secret1", "str_enter_name"},
                {"Asha", "asha@", "secret1", "secret1", "str_valid_email"},
                {"Asha", "asha@example.org", "", "secret1", "str_enter_password"},
                {"Asha", "asha@example.org", "secret1", "", "str_enter_confirm_password"},
                {"Asha", "asha@example.org", "secret1", "secret2", "str_not_match_password"}};
        for (String[] c : cases) {
            fill(signUp, c[0], c[1], c[2], c[3]);
            // The resource id is looked up by name at run time, so the table can stay plain
            // strings.
            int id = signUp.getResources().getIdentifier(c[4], "string", signUp.getPackageName());
            assertEquals(signUp.getString(id), ShadowToast.getTextOfLatestToast());
        }
        // None of the rejected submissions may reach the backend.
        assertTrue(backend.users.isEmpty());

        backend.addUser("Asha", "asha@example.org", "other");
        // Reset so the wait can only end on a toast from this submission.
        ShadowToast.reset();
        fill(signUp, "Asha", "asha@example.org", "secret1", "secret1");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("This e-mail is already registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(signUp).getNextStartedActivity());
        // The duplicate attempt must not overwrite the existing account's password.
        assertEquals("other", backend.user("asha@example.org").password);
    }

    @Test
    public void galleryPhotoIsCroppedOnceShownAndSentWithTheRegistration() throws Exception {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        signUp.findViewById(R.id.img_profilepic).performClick();
        Dialog chooser = ShadowDialog.getLatestDialog();
        chooser.findViewById(R.id.gallery_btn).performClick();
        Intent pick = shadowOf(signUp).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals("image/*", pick.getType());

        File picked = new File(signUp.getCacheDir(), "picked.png");
        // A blank 400x400 PNG is written to the cache, so the picked URI points at a real image
        // file.
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "png", picked);
        shadowOf(signUp).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = shadowOf(signUp).getNextStartedActivity();
        assertEquals(CropImage.class.getName(), crop.getComponent().getClassName());
        // The crop is requested with a 40:30 aspect, which the later checks see as a 400x300
        // result from the 400-pixel source.
        assertEquals(40, crop.getIntExtra("aspectX", 0));
        assertEquals(30, crop.getIntExtra("aspectY", 0));
        assertNull("the crop starts once", shadowOf(signUp).getNextStartedActivity());

        CropImage cropImage = Robolectric.buildActivity(CropImage.class, crop).setup().get();
        ViewGroup root = (ViewGroup) ((ViewGroup) cropImage.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) root.getChildAt(1)).getChildAt(1).performClick();
        // Robolectric does not carry a result back from one activity to another, so the cropper's
        // result code and intent are handed to SignUp by hand.
        shadowOf(signUp).receiveResult(crop, shadowOf(cropImage).getResultCode(), shadowOf(cropImage).getResultIntent());
        Bitmap shown = ((BitmapDrawable) ((ImageView) signUp.findViewById(R.id.img_profilepic)).getDrawable()).getBitmap();
        // 400 wide by 300 high is the 40:30 aspect applied to the 400-pixel-wide source.
        assertEquals(400, shown.getWidth());
        assertEquals(300, shown.getHeight());

        fill(signUp, "Asha", "asha@example.org", "secret1", "secret1");
        assertEquals(MainActivity.class.getName(), nextStarted(signUp).getComponent().getClassName());
        BackendServer.User user = backend.user("asha@example.org");
        // The uploaded bytes are decoded to confirm the backend received the cropped image, not
        // the 400x400 original.
        BufferedImage photo = ImageIO.read(new ByteArrayInputStream(user.photo));
        assertEquals(400, photo.getWidth());
        assertEquals(300, photo.getHeight());
        assertSignedUpAs(backend, user);
    }

    @Test
    public void termsAndPrivacySpansOpenTheirAddresses() {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        TextView privacy = signUp.findViewById(R.id.privacy);
        Spanned text = (Spanned) privacy.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        // getSpans does not promise an order, so the spans are sorted by start to pair them with
        // the word and address arrays.
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        assertEquals(2, spans.length);
        String[] words = {"Terms", "Privacy Policy"};
        String[] addresses = {"http://www.app-site.example/terms", "https://www.app-site.example/privacy-policy"};
        for (int i = 0; i < 2; i++) {
            assertTrue(text.subSequence(text.getSpanStart(spans[i]), text.getSpanEnd(spans[i])).toString().contains(words[i]));
            // Each click must start exactly one ACTION_VIEW intent carrying that span's address.
            spans[i].onClick(privacy);
            Intent view = nextStarted(signUp);
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(addresses[i], view.getDataString());
        }
    }

    @Test
    public void aRationaleDialogAsksForTheWholeCombinedRequestAndItsCallbackHearsTheResult() {
        SignUp signUp = Robolectric.buildActivity(SignUp.class).setup().get();
        // Marking the camera for a rationale makes both requests, which each include it, show a
        // dialog before asking.
        shadowOf(signUp.getPackageManager()).setShouldShowRequestPermissionRationale("android.permission.CAMERA", true);
        boolean[] done = new boolean[2];
        // Both requests are made before any dialog is answered, so both rationale dialogs are open
        // at once.
        signUp.enableStorageAndCameraPermissionPermission(callBack(done, 0));
        signUp.enableAllPermission(callBack(done, 1));
        String[] all = {"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION",
                "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA"};
        // Granted before the dialogs are confirmed, so the permissions already count as held when
        // the results are reported.
        shadowOf(signUp.getApplication()).grantPermissions(all);
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        int[] codes = {104, 1000};
        for (int i = 0; i < 2; i++) {
            int code = codes[i];
            ((AlertDialog) dialogs.get(dialogs.size() - 2 + i)).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            ShadowLooper.idleMainLooper();
            ShadowActivity.PermissionsRequest request = shadowOf(signUp).getLastRequestedPermission();
            assertEquals(code, request.requestCode);
            // Request 104 must ask for three permissions and request 1000 for five, so each dialog
            // asks for its whole combined set rather than the camera alone.
            assertEquals(code == 104 ? 3 : 5, request.requestedPermissions.length);
            // A new int array is all zeros, which is PackageManager.PERMISSION_GRANTED, so every
            // permission is reported as granted.
            signUp.onRequestPermissionsResult(code, request.requestedPermissions, new int[request.requestedPermissions.length]);
        }
        assertTrue(done[0] && done[1]);
    }

    /**
     * Marks its slot in done when onDone runs. onCancel does nothing, so a cancelled request
     * leaves the slot false and fails the final check.
     */
    private static BaseActivity.CallBack callBack(boolean[] done, int index) {
        return new BaseActivity.CallBack() {
            public void onCancel() {
            }

            public void onDone() {
                done[index] = true;
            }
        };
    }
}
