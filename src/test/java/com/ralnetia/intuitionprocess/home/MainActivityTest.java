/*
 * Drives MainActivity against the local BackendServer from AppTestBase. A signed-in user's
 * dashboard fills its cards and saves the served song into Prefs, and a start with no network
 * hides the network cards. DownloadIntentService stores the song encrypted, after which a new
 * MainActivity finds it and starts no download, and the PDF card opens WebViewActivity with the
 * guide's address. openDashboard is the shared set-up step: it signs in and waits until the
 * dashboard reply has been shown.
 */
package com.ralnetia.intuitionprocess.home;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralnetia.intuitionprocess.App;
import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.downloads.DownloadIntentService;
import com.ralnetia.intuitionprocess.utility.Prefs;
import com.ralnetia.intuitionprocess.utility.UtilsKt;
import com.ralnetia.intuitionprocess.utility.WebViewActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;


import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {

    private MainActivity openDashboard() {
        signIn("Asha");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // "Morning Calm" is the song name the backend serves, so seeing it means the dashboard
        // reply has been processed on the main thread.
        waitFor(() -> text(main, R.id.txtSession).equals("Morning Calm"));
        return main;
    }

    private static String text(MainActivity main, int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardFillsTheCardsAndStoresTheSong() {
        MainActivity main = openDashboard();
        Date today = new Date();
        // The month and day use the default locale, but the weekday is forced to English, as in
        // "MMM dd" followed by "EEEE".
        assertEquals(new SimpleDateFormat("MMM dd").format(today) + " " + new SimpleDateFormat("EEEE", Locale.ENGLISH).format(today),
                text(main, R.id.txt_date));
        // A freshly added user has no sessions, so both counts are 0.
        assertEquals("0 mins this week, 0 sessions in all", text(main, R.id.txtStats));
        assertEquals("Meditation guide", text(main, R.id.txtPdf));
        Prefs prefs = UtilsKt.getPrefs();
        assertEquals("101", prefs.getSongId());
        assertEquals("Morning Calm", prefs.getSongName());
        // The song address carries backend.url() because backendUrl swaps in the property's
        // scheme, host and port while keeping the path.
        assertEquals(backend.url() + "/Intuition/public/v1.1/music/101.wav", prefs.getSongUrl());
        assertEquals("Music", prefs.getSongCategory());
        assertTrue(prefs.getSongImageUrl().startsWith(backend.url()));
        // The same length appears as minutes:seconds ("0:12") and as 12 seconds.
        assertEquals("0:12", prefs.getSongDuration());
        assertEquals(12, prefs.getSongDurationInSeconds());
    }

    @Test
    public void offlineHidesTheStatsAndPdfCards() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the app is offline, so no sign-in or server reply is needed
        // before the checks.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(View.GONE, main.findViewById(R.id.cvStats).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.cvpdf).getVisibility());
        assertEquals(main.getString(R.string.noconnection), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void songIsDownloadedEncryptedAndThenFound() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Both storage permissions are granted first, so MainActivity goes ahead and starts the
        // download service.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        openDashboard();
        // Robolectric only records the started service. It is run synchronously on this thread by
        // handleIntent below.
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(DownloadIntentService.class.getName(), download.getComponent().getClassName());

        // The song is recorded while the download still counts as running.
        List<Boolean> inProgressWhenRecorded = new ArrayList<>();
        // The listener notes the download flag on every prefs write. Expecting exactly [true]
        // means there was one write, and it happened while the flag was still set.
        SharedPreferences.OnSharedPreferenceChangeListener listener =
                (p, key) -> inProgressWhenRecorded.add(App.Companion.getDOWNLOADING_IN_PROGRESS());
        UtilsKt.getPrefs().getPrefs().registerOnSharedPreferenceChangeListener(listener);
        Robolectric.buildIntentService(DownloadIntentService.class, download).create().handleIntent();
        UtilsKt.getPrefs().getPrefs().unregisterOnSharedPreferenceChangeListener(listener);
        assertEquals(Arrays.asList(true), inProgressWhenRecorded);
        assertFalse(App.Companion.getDOWNLOADING_IN_PROGRESS());

        // The file is named after the song with ".mp3", even though the served address ends in
        // ".wav".
        File stored = new File(Environment.getExternalStorageDirectory(), "IntuitionSongs/Morning Calm.mp3");
        byte[] song;
        // The original bytes are fetched again from the backend so they can be compared with the
        // stored file.
        try (InputStream in = new URL(UtilsKt.getPrefs().getSongUrl()).openStream()) {
            song = in.readAllBytes();
        }
        byte[] encrypted = Files.readAllBytes(stored.toPath());
        // The file must differ from the original, and decrypting it with the service's own
        // transformation, key and IV must give back the original exactly.
        assertFalse(Arrays.equals(song, encrypted));
        Cipher cipher = Cipher.getInstance(DownloadIntentService.Companion.getAES_TRANSFORMATION());
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(DownloadIntentService.Companion.getKEY(),
                DownloadIntentService.Companion.getAES_ALGORITHM()), new IvParameterSpec(DownloadIntentService.Companion.getIV()));
        assertArrayEquals(song, cipher.doFinal(encrypted));

        // A second launch finds the file, so no new service start is recorded, but the dashboard
        // still loads.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(again.isSongDownloaded());
        waitFor(() -> text(again, R.id.txtSession).equals("Morning Calm"));
        assertNull(shadowOf(app).getNextStartedService());
        assertTrue(stored.exists());
    }

    @Test
    public void pdfCardOpensTheGuideInAWebView() {
        MainActivity main = openDashboard();
        main.findViewById(R.id.cvpdf).performClick();
        Intent web = nextStarted(main);
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(backend.url() + "/Intuition/public/v1.1/guide", web.getStringExtra("weburl"));
        WebViewActivity page = Robolectric.buildActivity(WebViewActivity.class, web).setup().get();
        // WebViewActivity sets the WebView itself as its content view, so it is the first child of
        // android.R.id.content.
        WebView view = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        // The shadow records the address passed to loadUrl.
        assertEquals(web.getStringExtra("weburl"), shadowOf(view).getLastLoadedUrl());
    }
}
