/*
 * Drives the settings screen in Robolectric from top to bottom. An email stored in prefs before
 * the activity is built must appear in the logged-in label, and the version label is checked. Then
 * three rows are clicked in a fixed order, each checked through the intent it started: change
 * password opens ChangePassword, feedback wraps a mail send in a chooser, and location asks for
 * fine location and, once granted, stores the simulated live fix in prefs.
 */
package com.ralnetia.intuitionprocess.home;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.widget.TextView;

import com.ralnetia.intuitionprocess.AppTestBase;
import com.ralnetia.intuitionprocess.R;
import com.ralnetia.intuitionprocess.Settings_activity;
import com.ralnetia.intuitionprocess.signup.ChangePassword;
import com.ralnetia.intuitionprocess.utility.UtilsKt;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLocationManager;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SettingsTest extends AppTestBase {

    @Test
    public void settingsShowTheAccountAndOpenPasswordFeedbackAndLocation() throws InterruptedException {
        // Stored before the activity is built, so the label already shows this address when setup
        // returns.
        UtilsKt.getPrefs().setEmailId("asha@example.org");
        Settings_activity settings = Robolectric.buildActivity(Settings_activity.class).setup().get();
        // Runs of whitespace are collapsed to single spaces, so the check does not depend on line
        // breaks or doubled spaces in the label text.
        assertEquals("Logged in as asha@example.org",
                ((TextView) settings.findViewById(R.id.tv_loggedin)).getText().toString().replaceAll("\\s+", " "));
        assertEquals("0.0.3", ((TextView) settings.findViewById(R.id.version_no)).getText().toString());

        settings.findViewById(R.id.lay_changepass).performClick();
        // Each click's intent is taken here before the next click, so the chooser read below
        // belongs to the feedback row and not to this one.
        assertEquals(ChangePassword.class.getName(), nextStarted(settings).getComponent().getClassName());

        settings.findViewById(R.id.settings_feedback).performClick();
        Intent chooser = nextStarted(settings);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual mail intent in EXTRA_INTENT; message/rfc822 is the MIME
        // type of an email message.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("message/rfc822", mail.getType());
        assertArrayEquals(new String[]{"feedback@app.example"}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        ShadowLocationManager locations = shadowOf((LocationManager) settings.getSystemService(Context.LOCATION_SERVICE));
        // GPS is enabled and given a last known fix at latitude 1 and longitude 2, dated one hour
        // (3600000 ms) ago, so the values stored at the end can only come from the live fix.
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location before = new Location(LocationManager.GPS_PROVIDER), here = new Location(LocationManager.GPS_PROVIDER);
        before.setLatitude(1);
        before.setLongitude(2);
        before.setTime(System.currentTimeMillis() - 3600000);
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, before);
        here.setLatitude(12.97);
        here.setLongitude(77.59);
        here.setTime(System.currentTimeMillis());
        settings.findViewById(R.id.settings_location).performClick();
        // The request is read back from the shadow activity. Robolectric neither shows a dialog
        // nor calls onRequestPermissionsResult by itself, so the grant on the application and the
        // callback below are both done by hand.
        String[] asked = shadowOf(settings).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        shadowOf(settings.getApplication()).grantPermissions(asked);
        settings.onRequestPermissionsResult(shadowOf(settings).getLastRequestedPermission().requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        // The live fix comes a moment after the request and is the one stored, not the older one.
        Thread.sleep(300);
        locations.simulateLocation(here);
        // Longitude is awaited because the fix is handled asynchronously; latitude is then
        // asserted directly, since it is expected to be stored along with it.
        waitFor(() -> "77.59".equals(UtilsKt.getPrefs().getLongitude()));
        assertEquals("12.97", UtilsKt.getPrefs().getLatitude());
    }
}
