/*
 * Covers practice without a network. In the first test, the practice card refuses to start while
 * offline until the song queued by the dashboard has been downloaded through
 * DownloadIntentService. After that, the session plays the local file and reports the song's full
 * length without creating a server session. In the second test a session is ended offline:
 * Confirmation gets an empty reply and the session is kept in the bulk store in prefs. Only a
 * connectivity broadcast while online starts ForeGroundTimeLineStorageService, which uploads the
 * session, empties the store and stops itself.
 */
package com.ralnetia.intuitionprocess.session;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.downloads.DownloadIntentService;
import com.ralnetia.intuitionprocess.services.ForeGroundTimeLineStorageService;
import com.ralnetia.intuitionprocess.utility.Prefs;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class OfflineSessionTest extends SessionTestBase {

    private static Prefs prefs() {
        return UtilsKt.getPrefs();
    }

    @Test
    public void offlinePracticeStartsOnlyWithTheSongDownloadedAndPlaysItDecrypted() {
        MainActivity main = home();
        // The download intent queued by the dashboard is taken before going offline. Robolectric
        // does not run started services, so it is run by hand below.
        Intent download = nextService(DownloadIntentService.class);
        online(false);
        // Earlier toasts are cleared, so the latest toast is the one from the practice card.
        ShadowToast.reset();
        main.findViewById(R.id.cvPractice).performClick();
        assertEquals(main.getString(R.string.noconnection), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).getNextStartedActivity());

        // The download that the dashboard started, run as the system would.
        Robolectric.buildService(DownloadIntentService.class, download).create().startCommand(0, 1);
        // Song details appear in prefs once the download finishes, after which the mp3 must exist
        // under IntuitionSongs.
        waitFor(() -> !prefs().getDownloadedSongDetails().isEmpty());
        File song = new File(Environment.getExternalStorageDirectory(), "IntuitionSongs/" + prefs().getSongName() + ".mp3");
        assertTrue(song.exists());

        open(practice(main));
        // Opened offline, the session creates nothing on the server.
        assertTrue(backend.sessionsOf(user).isEmpty());
        SimpleExoPlayer exo = ReflectionHelpers.getField(player.get(), "mediaPlayer");
        // The length is known only once the WAV header has been read through the decrypting source.
        waitFor(() -> exo.getDuration() > 0);
        // The player's media item is the local file path rather than the song URL.
        assertEquals(Uri.parse(song.getAbsolutePath()), exo.getCurrentMediaItem().playbackProperties.uri);
        // Duration in seconds is multiplied by 1000L to match ExoPlayer's milliseconds; for
        // example, 300 seconds gives 300000.
        assertEquals(prefs().getSongDurationInSeconds() * 1000L, exo.getDuration());
    }

    @Test
    public void offlineEndKeepsTheSessionUntilTheNetworkReturns() throws Exception {
        SessionInProgress session = open(practice(home()));
        // At least two played seconds are awaited, so the kept session has a duration to upload.
        waitFor(() -> prefs().getTotalSecondsPlayed() >= 2);
        String sessionId = prefs().getSessionId();
        online(false);
        session.findViewById(R.id.end_session_button).performClick();
        Intent next = nextStarted(session);
        assertEquals(Confirmation.class.getName(), next.getComponent().getClassName());
        assertEquals("", next.getStringExtra("response"));
        // The offline end keeps the session as a JSON array with one entry carrying the same
        // SessionId.
        JSONArray kept = new JSONArray(prefs().getSessionBulkStore());
        assertEquals(1, kept.length());
        assertEquals(sessionId, kept.getJSONObject(0).getString("SessionId"));

        // A connectivity broadcast while still offline must not start the upload service.
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        assertNull(nextService(ForeGroundTimeLineStorageService.class));
        online(true);
        app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        ShadowLooper.idleMainLooper();
        Intent started = nextService(ForeGroundTimeLineStorageService.class);
        assertNotNull(started);
        ServiceController<ForeGroundTimeLineStorageService> upload = Robolectric.buildService(
                ForeGroundTimeLineStorageService.class, started).create().startCommand(0, 1);
        // The upload runs asynchronously, and the service stopping itself marks its end. By then
        // the store is empty and the server session has an end and at least 2 seconds.
        waitFor(() -> shadowOf(upload.get()).isStoppedBySelf());
        assertEquals("", prefs().getSessionBulkStore());
        BackendServer.Session stored = backend.sessionsOf(user).get(0);
        assertEquals(sessionId, stored.id);
        assertNotNull(stored.end);
        assertTrue(stored.seconds >= 2);
    }
}
