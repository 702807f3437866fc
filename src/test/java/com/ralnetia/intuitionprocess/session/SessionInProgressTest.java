/*
 * Checks the session screen together with BackGroundServiceForExoPlayer, reached through the
 * player field. Each test starts from the dashboard's practice card, which creates an open server
 * session, then opens SessionInProgress and drives it: counting and streaming, pause and resume
 * (including phone calls), cancel, end, reopening while the service runs, destroying the service,
 * and an end the server refuses. Several assertions read private fields of the service and of
 * ExoPlayer by reflection, so they depend on those field names.
 */
package com.ralnetia.intuitionprocess.session;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.player.BackGroundServiceForExoPlayer;
import com.ralnetia.intuitionprocess.utility.Prefs;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collections;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SessionInProgressTest extends SessionTestBase {

    private static Prefs prefs() {
        return UtilsKt.getPrefs();
    }

    @Test
    public void practiceCardCreatesTheSessionAndOpensSessionInProgress() {
        // The card alone creates the session: the user's first server session matches the prefs id
        // and song and has no end yet.
        practice(home());
        BackendServer.Session created = backend.sessionsOf(user).get(0);
        assertEquals(created.id, prefs().getSessionId());
        assertEquals(prefs().getSongId(), created.musicId);
        assertNull(created.end);
    }

    @Test
    public void sessionCountsTheTimeAndStreamsTheSong() {
        SessionInProgress session = open(practice(home()));
        TextView timer = session.findViewById(R.id.txtTimerView);
        // The timer shows mm:ss, so two played seconds read 00:02.
        waitFor(() -> timer.getText().toString().equals("00:02"));
        assertTrue(prefs().getTotalSecondsPlayed() >= 2);
        // The service runs in the foreground with notification id 1, and its text is the same
        // mm:ss count while under ten seconds.
        assertEquals(1, shadowOf(player.get()).getLastForegroundNotificationId());
        assertTrue(shadowOf(shadowOf(player.get()).getLastForegroundNotification()).getContentText().toString().matches("00:0\\d"));

        SimpleExoPlayer exo = ReflectionHelpers.getField(player.get(), "mediaPlayer");
        waitFor(() -> exo.getDuration() > 0);
        // Online, the player streams from the song URL stored in prefs.
        assertEquals(Uri.parse(prefs().getSongUrl()), exo.getCurrentMediaItem().playbackProperties.uri);
        assertEquals(prefs().getSongDurationInSeconds() * 1000L, exo.getDuration());
    }

    @Test
    public void playPauseStopsTheCountAndResumesIt() {
        SessionInProgress session = open(practice(home()));
        waitFor(() -> prefs().getTotalSecondsPlayed() >= 1);
        TextView toggle = session.findViewById(R.id.play_pause_text_value);
        // The first click pauses, so the label switches to the play string.
        toggle.performClick();
        assertEquals(session.getString(R.string.str_play), toggle.getText().toString());
        // While paused, the service's pausedSeconds grows, but the played total must stay the same
        // from 2 to 3 paused seconds.
        waitFor(() -> ReflectionHelpers.<Integer>getField(player.get(), "pausedSeconds") >= 2);
        int played = prefs().getTotalSecondsPlayed();
        waitFor(() -> ReflectionHelpers.<Integer>getField(player.get(), "pausedSeconds") >= 3);
        assertEquals(played, prefs().getTotalSecondsPlayed());
        SimpleExoPlayer exo = ReflectionHelpers.getField(player.get(), "mediaPlayer");
        assertFalse(exo.getPlayWhenReady());

        // The second click resumes, and the label is compared with the literal "Pause".
        toggle.performClick();
        assertEquals("Pause", toggle.getText().toString());
        // Each played second stores the paused ones too.
        waitFor(() -> prefs().getSessionPausedDurationInSeconds() >= 3);
        assertTrue(prefs().getTotalSecondsPlayed() > played);
        assertTrue(exo.getPlayWhenReady());

        // A call pauses the player, and its end plays again.
        ShadowTelephonyManager phone = shadowOf(player.get().getSystemService(TelephonyManager.class));
        // Ringing pauses and idle resumes; each is checked right after the state change, with no
        // wait.
        phone.setCallState(TelephonyManager.CALL_STATE_RINGING);
        assertFalse(exo.getPlayWhenReady());
        phone.setCallState(TelephonyManager.CALL_STATE_IDLE);
        assertTrue(exo.getPlayWhenReady());
    }

    @Test
    public void cancelDiscardsTheSessionAndGoesHome() {
        SessionInProgress session = open(practice(home()));
        waitFor(() -> prefs().getTotalSecondsPlayed() >= 1);
        // Playlist parameters kept in their own prefs file must also be emptied by cancel.
        SharedPreferences playlist = app().getSharedPreferences("CREATE_SESSION_PARAMS", Context.MODE_PRIVATE);
        playlist.edit().putString("PlaylistSessionId", "9").putString("SessionId", "12").commit();
        session.findViewById(R.id.cancel_session).performClick();
        assertTrue(playlist.getAll().isEmpty());
        assertEquals(MainActivity.class.getName(), nextStarted(session).getComponent().getClassName());
        assertTrue(session.isFinishing());
        assertTrue(shadowOf(player.get()).isStoppedBySelf());
        assertEquals("", prefs().getSessionId());
        assertEquals("", prefs().getSongName());
        // Cancel leaves the server session open: its end stays null.
        assertNull(backend.sessionsOf(user).get(0).end);
    }

    @Test
    public void endPostsTheSessionAndOpensConfirmationWithTheReply() throws Exception {
        SessionInProgress session = open(practice(home()));
        waitFor(() -> prefs().getTotalSecondsPlayed() >= 2);
        session.findViewById(R.id.end_session_button).performClick();
        Intent next = nextStarted(session);
        assertEquals(Confirmation.class.getName(), next.getComponent().getClassName());
        // The extra is the endsession JSON, whose response.success is Y and whose SessionId is the
        // ended session.
        JSONObject reply = new JSONObject(next.getStringExtra("response")).getJSONObject("response");
        assertEquals("Y", reply.getString("success"));
        BackendServer.Session ended = backend.sessionsOf(user).get(0);
        assertNotNull(ended.end);
        assertTrue(ended.seconds >= 2);
        assertEquals(ended.id, reply.getString("SessionId"));
        // The progress dialog must be dismissed before moving on, and the player service must have
        // stopped itself.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(shadowOf(player.get()).isStoppedBySelf());
    }

    @Test
    public void reopenWhileTheServicePlaysKeepsTheStartTime() {
        open(practice(home()));
        String started = prefs().getSessionStartTime();
        waitFor(() -> prefs().getTotalSecondsPlayed() >= 2);
        // ActivityManager is made to report the player service as running, so a new activity meets
        // a session already in progress.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app(), BackGroundServiceForExoPlayer.class);
        shadowOf(app().getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        // Reopened from the notification while the service still plays.
        Robolectric.buildActivity(SessionInProgress.class, new Intent(app(), SessionInProgress.class)).setup();
        assertEquals(started, prefs().getSessionStartTime());
    }

    @Test
    public void destroyReleasesThePausedPlayerAndTheAudioFocus() {
        SessionInProgress session = open(practice(home()));
        SimpleExoPlayer exo = ReflectionHelpers.getField(player.get(), "mediaPlayer");
        waitFor(exo::getPlayWhenReady);
        session.findViewById(R.id.play_pause_text_value).performClick();
        waitFor(() -> !exo.getPlayWhenReady());
        BackGroundServiceForExoPlayer service = player.get();
        // Destroying the paused service must release ExoPlayer and abandon audio focus with the
        // service as the listener; player is cleared so it is not used afterwards.
        player.destroy();
        player = null;
        assertTrue(ReflectionHelpers.<Boolean>getField(exo, "playerReleased"));
        assertSame(service, shadowOf(service.getSystemService(AudioManager.class)).getLastAbandonedAudioFocusListener());
    }

    @Test
    public void destroyAfterAnOfflineStartUnregistersTheReceivers() {
        Intent next = practice(home());
        // Going offline after the session is created but before opening means nothing plays.
        online(false);
        open(next);
        BackGroundServiceForExoPlayer service = player.get();
        player.destroy();
        player = null;
        // Nothing played, so the noisy receiver was never registered; the pause no longer
        // reaches the destroyed service.
        LocalBroadcastManager.getInstance(app()).sendBroadcastSync(new Intent("MEDIA_PAUSE"));
        // isPaused staying false shows the pause broadcast no longer reaches the service.
        assertFalse(ReflectionHelpers.<Boolean>getField(service, "isPaused"));
    }

    @Test
    public void endIntersessionRefusedHidesTheProgress() {
        SessionInProgress session = open(practice(home()));
        // Session id 0 makes the server refuse endsession, so the progress dialog shows and then
        // hides, nothing is started, and the server session stays open.
        prefs().setSessionId("0");
        session.findViewById(R.id.end_session_button).performClick();
        Dialog hud = ShadowDialog.getLatestDialog();
        assertTrue(hud.isShowing());
        waitFor(() -> !hud.isShowing());
        assertNull(shadowOf(session).getNextStartedActivity());
        assertNull(backend.sessionsOf(user).get(0).end);
    }
}
