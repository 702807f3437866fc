package com.ralnetia.intuitionprocess.session;

import android.Manifest;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.MainActivity;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.player.BackGroundServiceForExoPlayer;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * A signed-in user on MainActivity, the practice card's session screen, and the player service
 * started and bound to it as the system does (Robolectric only records startService).
 */
public abstract class SessionTestBase extends AppTestBase {
    protected BackendServer.User user;
    protected ServiceController<BackGroundServiceForExoPlayer> player;
    private NetworkInfo network;

    @Before
    public void signInWithStorage() {
        user = signIn("Asha");
        shadowOf(app()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        network = connectivity().getActiveNetworkInfo();
    }

    @After
    public void stopPlayer() {
        if (player != null) player.destroy();
    }

    protected static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static ConnectivityManager connectivity() {
        return app().getSystemService(ConnectivityManager.class);
    }

    protected void online(boolean on) {
        shadowOf(connectivity()).setActiveNetworkInfo(on ? network : null);
    }

    /** MainActivity once the dashboard has stored the song. */
    protected MainActivity home() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> !UtilsKt.getPrefs().getSongUrl().isEmpty());
        return main;
    }

    /** Taps the practice card and returns the SessionInProgress intent it starts. */
    protected static Intent practice(MainActivity main) {
        main.findViewById(R.id.cvPractice).performClick();
        Intent next = nextStarted(main);
        assertEquals(SessionInProgress.class.getName(), next.getComponent().getClassName());
        return next;
    }

    /** The next started service of that class (earlier ones are passed over). */
    protected static Intent nextService(Class<? extends Service> type) {
        Intent started;
        do {
            started = shadowOf(app()).getNextStartedService();
        } while (started != null && !started.getComponent().getClassName().equals(type.getName()));
        return started;
    }

    /** Opens the session screen; its started service intent is run, and bindService gets its binder. */
    protected SessionInProgress open(Intent next) {
        player = Robolectric.buildService(BackGroundServiceForExoPlayer.class).create();
        shadowOf(app()).setComponentNameAndServiceForBindService(
                new ComponentName(app(), BackGroundServiceForExoPlayer.class), player.get().onBind(null));
        ActivityController<SessionInProgress> screen = Robolectric.buildActivity(SessionInProgress.class, next).create();
        player.withIntent(nextService(BackGroundServiceForExoPlayer.class)).startCommand(0, 1);
        return screen.start().postCreate(null).resume().visible().get();
    }
}
