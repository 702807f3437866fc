/*
 * Tests the Confirmation summary that follows a session. Most tests first build server state with
 * endedSessionReply: a signed-in user with sessions on the two previous days, a second user with a
 * session today, and a new session created and then ended through PostHelper. The endsession reply
 * is handed to the activity as its "response" extra. The tests then check the rendered summary,
 * the badge, challenge and secret pages, sharing the summary and a badge, and the offline path,
 * where the reply is empty and prefs supply the times. They also check that close and back clear
 * the session prefs and open MainActivity.
 */
package com.ralnetia.intuitionprocess.session;

import android.Manifest;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.utility.CustomTypefaceSpan;
import com.ralnetia.intuitionprocess.utility.PostHelper;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.LocalDate;
import java.util.HashMap;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ConfirmationTest extends AppTestBase {
    /**
     * Route names such as session/createsession are appended directly, so the trailing slash is
     * required.
     */
    private static final String API = "https://sessions-api.example/Intuition/public/v1.1/";
    /**
     * Set by endedSessionReply and read by the summary share test, which waits until one share is
     * recorded for this user.
     */
    private BackendServer.User user;

    /**
     * A signed-in user with sessions on the two days before, and another user who meditated today;
     * the user's session of today (09:05 to 09:10) is created and ended on the stand-in as
     * SessionInProgress does, and endsession's reply is returned.
     */
    private String endedSessionReply() throws Exception {
        // LocalDate.toString gives yyyy-MM-dd, so these times are in the yyyy-MM-dd HH:mm:ss form
        // and are dated today whenever the test runs.
        String today = LocalDate.now().toString(), end = today + " 09:10:00";
        user = signIn("Asha");
        // Two 300-second sessions on the two previous days, plus today's, make three consecutive
        // days, which the summary test expects as a 3-day streak.
        backend.addSession(user, LocalDate.now().minusDays(2) + " 07:00:00", 300, "101");
        backend.addSession(user, LocalDate.now().minusDays(1) + " 07:00:00", 300, "101");
        // The second user's session today is the only other one today, which is why the summary
        // expects a count of 1.
        backend.addSession(backend.addUser("Ravi", "ravi@example.org", "secret2"), today + " 08:00:00", 300, "102");

        HashMap<String, String> create = new HashMap<>();
        create.put("UserId", UtilsKt.getPrefs().getUserToken());
        create.put("StartTime", today + " 09:05:00");
        create.put("MusicId", "101");
        // optJSONObject and optString return null and an empty string instead of throwing when the
        // field is absent.
        String sessionId = new JSONObject(post("session/createsession", create)).optJSONObject("response").optString("SessionId");
        // The id and the start and end times go into prefs because the close and back test later
        // checks that they are cleared.
        UtilsKt.getPrefs().setSessionId(sessionId);
        UtilsKt.getPrefs().setSessionStartTime(today + " 09:05:00");
        UtilsKt.getPrefs().setSessionEndTime(end);

        HashMap<String, String> params = new HashMap<>();
        params.put("UserId", UtilsKt.getPrefs().getUserToken());
        params.put("SessionId", sessionId);
        params.put("EndTime", end);
        // Duration is minutes:seconds, so 5:00 covers the 09:05:00 to 09:10:00 span; no pause time
        // and empty notes are sent with it.
        params.put("Duration", "5:00");
        params.put("PauseDuration", "0");
        params.put("Notes", "");
        return post("session/endsession", params);
    }

    /**
     * Posts the form parameters to the route and returns the reply body as a string, for parsing
     * with JSONObject.
     */
    private static String post(String route, HashMap<String, String> params) {
        return new PostHelper().performPostCall(API + route, params, RuntimeEnvironment.getApplication());
    }

    /**
     * Builds Confirmation and runs it through create, start and resume with the reply as its only
     * extra; the offline test passes an empty string.
     */
    private static Confirmation open(String response) {
        return Robolectric.buildActivity(Confirmation.class, new Intent(RuntimeEnvironment.getApplication(),
                Confirmation.class).putExtra("response", response)).setup().get();
    }

    private static String text(Confirmation c, int id) {
        return ((TextView) c.findViewById(id)).getText().toString();
    }

    /**
     * Both storage permissions are granted on the application shadow, so the activity's later
     * permission checks see them as granted.
     */
    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Clearing the active network info makes the app's connectivity checks find no network.
     */
    private static void goOffline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
    }

    @Test
    public void summaryShowsTheEndedSession() throws Exception {
        String reply = endedSessionReply();
        JSONObject r = new JSONObject(reply).getJSONObject("response");
        Confirmation c = open(reply);

        // 5 mins matches the 5:00 duration, and the range is the 09:05:00 to 09:10:00 times shown
        // in 12-hour form.
        assertEquals("5 mins", text(c, R.id.session_mins));
        assertEquals("9:05 AM - 9:10 AM", text(c, R.id.session_duration));
        // The quote, the author and the message are compared with the reply rather than with
        // literals, so they follow whatever the backend returns.
        assertEquals(r.getString("Quotes"), text(c, R.id.wisdom_quotes));
        assertEquals(r.getString("AuthorName"), text(c, R.id.wisdom_author));
        assertEquals("Well done, Asha", text(c, R.id.tv_header_content));
        assertEquals(r.getString("IntuitionMsg"), text(c, R.id.tv_desc_content));
        waitForPicture(c.findViewById(R.id.conformation_bg));

        // Three badges unlocked (first session, three days in a row, ten minutes): three pages,
        // the dots shown, and each page shows its Title.
        ViewPager badges = c.findViewById(R.id.badge_viewpager);
        assertEquals(View.VISIBLE, c.findViewById(R.id.badge_c).getVisibility());
        assertEquals(3, badges.getAdapter().getCount());
        assertEquals(View.VISIBLE, c.findViewById(R.id.badge_indicator).getVisibility());
        // getChildAt(0) is the first page view the pager has laid out, which here is the first
        // unlocked badge.
        assertEquals("First Step", ((TextView) badges.getChildAt(0).findViewById(R.id.badge_title)).getText().toString());

        // Achievements, with their phrases in the medium font.
        LinearLayout achievements = c.findViewById(R.id.achivements_des);
        assertEquals(2, achievements.getChildCount());
        // The second achievement row is the streak line. Its text is a Spanned, and its first
        // CustomTypefaceSpan must cover exactly the "3 days" phrase.
        Spanned days = (Spanned) ((TextView) achievements.getChildAt(1)).getText();
        assertEquals("You have meditated 3 days in a row", days.toString());
        CustomTypefaceSpan span = days.getSpans(0, days.length(), CustomTypefaceSpan.class)[0];
        assertEquals("3 days", days.subSequence(days.getSpanStart(span), days.getSpanEnd(span)).toString());
        // Week minutes come from the reply. Today's 5 counts only this user's 300 seconds; had the
        // other user's session been counted, it would read 10.
        assertEquals(r.getString("WeekSattvaMinutes") + " mins this week", text(c, R.id.summary_week_mins));
        assertEquals("5 mins today", text(c, R.id.summary_today_mins));

        assertEquals(View.VISIBLE, c.findViewById(R.id.meditate_holder).getVisibility());
        assertEquals("1 other meditated today too", text(c, R.id.meditate_content));
        // The other user's picture loads asynchronously, so the test waits for it instead of
        // checking it at once.
        waitForPicture(c.findViewById(R.id.meditate_image_1));
    }

    @Test
    public void challengesAndSecretsShowTheirPages() throws Exception {
        // One UnlockSecrets entry with an empty ProfileImage is added to the reply before opening,
        // so the secrets pager has a single card built from this JSON.
        JSONObject reply = new JSONObject(endedSessionReply());
        reply.getJSONObject("response").put("UnlockSecrets", new JSONArray().put(new JSONObject()
                .put("SecretMessage", "Keep going").put("SenderUserId", "7").put("ProfileImage", "")
                .put("SenderName", "Ravi").put("SecretDate", "2024-05-06 14:05:00")));
        Confirmation c = open(reply.toString());

        // The stand-in's one challenge: a streak of 3 days has 4 to go.
        assertEquals(View.VISIBLE, c.findViewById(R.id.challenge_c).getVisibility());
        // Page contents are read by child position: index 1 is the title and index 2 the remaining
        // count, so reordering the page layout breaks these checks.
        ViewGroup challenge = (ViewGroup) ((ViewPager) c.findViewById(R.id.challenge_viewpager)).getChildAt(0);
        assertEquals("7 Day Streak", ((TextView) challenge.getChildAt(1)).getText().toString());
        assertEquals("4 days to go", ((TextView) challenge.getChildAt(2)).getText().toString());
        assertEquals(View.VISIBLE, c.findViewById(R.id.suprise_c).getVisibility());
        // The secret card uses the same positions: index 1 is the sender's name and index 2 the
        // message.
        ViewGroup secret = (ViewGroup) ((ViewPager) c.findViewById(R.id.suprise_viewpager)).getChildAt(0);
        assertEquals("Ravi", ((TextView) secret.getChildAt(1)).getText().toString());
        assertEquals("Keep going", ((TextView) secret.getChildAt(2)).getText().toString());
        // Adding secrets leaves the count of other users who meditated today unchanged.
        assertEquals("1 other meditated today too", text(c, R.id.meditate_content));
    }

    @Test
    public void offlineSummaryTakesPrefsAndShowsTheNoInternetAlert() {
        // Going offline before opening, with an empty reply, makes the activity build the summary
        // from prefs.
        goOffline();
        // The expected 3 mins equals the three minutes between the stored start and end times,
        // while the 150 played seconds are 2.5 minutes.
        UtilsKt.getPrefs().setTotalSecondsPlayed(150);
        UtilsKt.getPrefs().setSessionStartTime("2024-05-06 14:05:00");
        UtilsKt.getPrefs().setSessionEndTime("2024-05-06 14:08:00");
        Confirmation c = open("");

        assertEquals("3 mins", text(c, R.id.session_mins));
        assertEquals("2:05 PM - 2:08 PM", text(c, R.id.session_duration));
        // With no reply there are no badges or other meditators, so both sections are GONE.
        assertEquals(View.GONE, c.findViewById(R.id.badge_c).getVisibility());
        assertEquals(View.GONE, c.findViewById(R.id.meditate_holder).getVisibility());

        // The no-internet alert is the latest dialog shown, and its OK button must dismiss it.
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(alert.isShowing());
        assertEquals(c.getString(R.string.no_internet),
                ((TextView) alert.findViewById(R.id.txtTitleNoConnection)).getText().toString());
        alert.findViewById(R.id.txt_ok).performClick();
        assertFalse(alert.isShowing());

        // Sharing needs the network.
        c.findViewById(R.id.whole_myshare).performClick();
        assertEquals(c.getString(R.string.noconnection), ShadowToast.getTextOfLatestToast());
        // No chooser was started, so the share stops at the connectivity check.
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void shareSummaryPostsTheShareAndSendsTheImage() throws Exception {
        Confirmation c = open(endedSessionReply());
        // The file is deleted first, so the length check at the end proves that this share wrote
        // it.
        File png = new File(android.os.Environment.getExternalStorageDirectory(), "share_summary.png");
        png.delete();

        // Without the storage permission the share only asks for it; once granted, the user
        // shares again.
        c.findViewById(R.id.whole_myshare).performClick();
        // The first click only asks for storage: the request code is the activity's storage code,
        // and the only started activity is the system permission request.
        assertEquals(Confirmation.REQUEST_WRITE_EXTERNAL_STORAGE, shadowOf(c).getLastRequestedPermission().requestCode);
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(c).getNextStartedActivity().getAction());
        assertNull(shadowOf(c).getNextStartedActivity());
        grantStorage();
        // The grant result is delivered by hand because Robolectric does not call back by itself.
        // The activity answers with a retry toast instead of sharing at once.
        c.onRequestPermissionsResult(Confirmation.REQUEST_WRITE_EXTERNAL_STORAGE, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Please Try again", ShadowToast.getTextOfLatestToast());

        c.findViewById(R.id.whole_myshare).performClick();
        Intent chooser = nextStarted(c);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/png", send.getType());
        // The text uses the session's 5 minutes and the localized minutes string.
        assertEquals("I meditated for 5 " + c.getString(R.string.str_Mins) + " using the @sampleapp app",
                send.getStringExtra(Intent.EXTRA_TEXT));
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // The stream is a content URI built from the app's provider authority and its
        // external_root path, pointing at the PNG written to external storage.
        assertEquals("content://" + c.getString(R.string.file_provider_authority) + "/external_root/share_summary.png",
                stream.toString());
        assertTrue(png.length() > 0);
        // The share is also posted to the backend asynchronously, so the test waits until one
        // share is recorded for the user.
        waitFor(() -> user.shares.size() == 1);
    }

    @Test
    public void shareBadgeSendsItsPicture() throws Exception {
        // Storage is granted before opening, so the badge share goes straight to the chooser
        // without a permission request.
        grantStorage();
        Confirmation c = open(endedSessionReply());
        ViewGroup page = (ViewGroup) ((ViewPager) c.findViewById(R.id.badge_viewpager)).getChildAt(0);

        page.findViewById(R.id.badge_share).performClick();
        Intent chooser = nextStarted(c);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertNotNull(stream);
        // The badge picture is inserted into the media store, so its URI starts with the external
        // images content URI.
        assertTrue(stream.toString().startsWith(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // The gallery cannot write the next picture: nothing is sent, the user is asked to retry.
        shadowOf(c.getContentResolver()).registerOutputStreamSupplier(ContentUris.withAppendedId(
                android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.parseId(stream) + 1), () -> {
            throw new IllegalStateException("storage full");
        });
        page.findViewById(R.id.badge_share).performClick();
        assertEquals("Please Try Again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(c).getNextStartedActivity());
    }

    @Test
    public void closeAndBackResetTheSessionAndOpenMainActivity() throws Exception {
        String reply = endedSessionReply();
        Confirmation close = open(reply);
        // Close must start MainActivity with CLEAR_TASK, finish itself, and clear the session id
        // and start time.
        close.findViewById(R.id.close).performClick();
        Intent main = nextStarted(close);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue((main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(close.isFinishing());
        assertEquals("", UtilsKt.getPrefs().getSessionId());
        assertEquals("", UtilsKt.getPrefs().getSessionStartTime());

        // A fresh id is stored so the check proves that back clears it again, rather than finding
        // prefs already emptied by close.
        UtilsKt.getPrefs().setSessionId("42");
        Confirmation back = open(reply);
        back.onBackPressed();
        assertEquals(MainActivity.class.getName(), nextStarted(back).getComponent().getClassName());
        assertEquals("", UtilsKt.getPrefs().getSessionId());
    }
}
