package com.ralnetia.intuitionprocess;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.ralnetia.intuitionprocess.utility.GetRetrofit;
import com.ralnetia.intuitionprocess.utility.UtilsKt;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs each test against a fresh backend stand-in on 127.0.0.1, with the app pointed at it, and
 * does the host's part that Robolectric leaves out (Picasso's content provider, trust in the
 * stand-in's certificate).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    static {
        // The host trusts the stand-in's certificate, as a device trusts its server; set before
        // anything connects.
        System.setProperty("javax.net.ssl.trustStore", BackendServer.KEYSTORE);
        System.setProperty("javax.net.ssl.trustStorePassword", BackendServer.KEYSTORE_PASSWORD);
    }

    protected BackendServer backend;

    @Before
    public void startBackend() throws Exception {
        backend = BackendServer.start(0);
        System.setProperty(GetRetrofit.BACKEND_PROPERTY, backend.url());
        Robolectric.setupContentProvider(PicassoProvider.class, PACKAGE + ".com.squareup.picasso");
        // An installed app is signed; SignUpOrLogin logs its key hash.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(PACKAGE).signatures = new Signature[]{new Signature("0a0b0c")};
        // The app's prefs are bound once per process (a lazy val), so they outlive a test: each
        // test starts as a fresh install.
        UtilsKt.getPrefs().getPrefs().edit().clear().commit();
    }

    @After
    public void stopBackend() {
        backend.stop();
        System.clearProperty(GetRetrofit.BACKEND_PROPERTY);
    }

    /** Adds a stand-in account (name@example.org) and stores its sign-in as a log-in does. */
    protected BackendServer.User signIn(String name) {
        BackendServer.User user = backend.addUser(name, name.toLowerCase() + "@example.org", "secret1");
        UtilsKt.getPrefs().setUserToken(backend.signIn(user));
        UtilsKt.getPrefs().setPhraseToken(user.phraseToken);
        UtilsKt.getPrefs().setUserFirstName(name);
        return user;
    }

    static final String PACKAGE = "com.ralnetia.intuitionprocess";

    /** Idles the main looper until the condition holds; network replies arrive on other threads. */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** Waits for Picasso to put a picture that the stand-in served (64 pixels wide) into the view. */
    protected static void waitForPicture(ImageView view) {
        // Picasso's dispatcher batches its results after a delay on the clock, so the clock moves on.
        waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return view.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 64;
        });
    }

    /** Waits for the activity to start another one, and returns that intent. */
    protected static Intent nextStarted(Activity activity) {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
