/*
 * Gets one location fix from the GPS and network providers and hands it to a GetLocationInterface
 * callback. getLocation stores the callback, checks which providers are enabled, registers a
 * listener on each and schedules a GetLastLocation fallback on a Timer. A listener's first fix
 * cancels the pending task and removes both listeners. If the fallback runs first, it removes the
 * listeners and reports the newest last-known fix or null. The manager, timer, task, provider
 * flags and callback are fields shared by all these paths, and cancelTimer stops a request early.
 */
package com.ralnetia.intuitionprocess.utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.Timer;
import java.util.TimerTask;

public class UpdateLocation {
    /**
     * Both listeners and GetLastLocation read the timer and task, so getLocation must set them
     * before any fix can arrive.
     */
    private Timer timer1;
    private TimerTask lastLocationTask;
    private LocationManager lm;

    @SuppressLint("MissingPermission")
    public boolean getLocation(Context context, GetLocationInterface result) {
        locationResult = result;

        L.m("spl", "LocationManager" + lm);
        // The manager is looked up once and reused by later calls.
        if (lm == null)
            lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        L.m("spl", "LocationManager" + lm);
        try {
            // If the check throws, the flag keeps its earlier value, which is false on the first
            // call.
            gps_enabled = lm.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception ex) {
            L.m("spl", " error at " + ex.getMessage() + " @ L.N0: " + getLineNumber());
        }
        try {
            network_enabled = lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        } catch (Exception ex) {
            L.m("spl", " error at " + ex.getMessage() + " @ L.N0: " + getLineNumber());
        }


        L.m("spl", "gps " + gps_enabled + " network " + network_enabled);
        if (!gps_enabled && !network_enabled)
            return false;

        if (gps_enabled)
            lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListenerGps);
        if (network_enabled)
            lm.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListenerNetwork);

        L.m("spl", "gps " + gps_enabled + " network " + network_enabled);


        timer1 = new Timer();
        // GetLastLocation runs on the timer thread after 20 s unless a live fix comes first. That
        // task removes both listeners, so a live fix is reported only if it arrives before the
        // task starts.
        timer1.schedule(lastLocationTask = new GetLastLocation(), 20000);
        L.m("spl", " getLocation Task completed --- ");

        return true;
    }

    private LocationListener locationListenerGps = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            // Cancelling first stops the fallback task if it has not started yet. Once it has
            // started, or a fix was already reported, the task's result or that fix stands.
            timer1.cancel();
            // TimerTask.cancel returns true only if the task had neither run nor been cancelled,
            // so a second fix from the other provider after the first report is dropped here.
            if (!lastLocationTask.cancel())
                return;
            locationResult.onlocationResult(location);
            // Listeners are removed only after the callback returns, and the cancel check above
            // stops further fixes from being reported meanwhile.
            lm.removeUpdates(this);
            lm.removeUpdates(locationListenerNetwork);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    /**
     * Same steps as the GPS listener with the providers swapped; both use the one task, so only
     * the first fix from either provider is reported.
     */
    private LocationListener locationListenerNetwork = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            timer1.cancel();
            if (!lastLocationTask.cancel())
                return;
            locationResult.onlocationResult(location);
            lm.removeUpdates(this);
            lm.removeUpdates(locationListenerGps);
        }

        @Override
        public void onProviderDisabled(String provider) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }
    };

    // Stops live updates and reports the newest last-known location of the enabled providers.
    class GetLastLocation extends TimerTask {
        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            // The timer's only task, so its thread ends with this run.
            timer1.cancel();
            lm.removeUpdates(locationListenerGps);
            lm.removeUpdates(locationListenerNetwork);

            // Only providers found enabled in getLocation are queried; a disabled one leaves its
            // slot null.
            Location net_loc = null, gps_loc = null;
            if (gps_enabled)
                gps_loc = lm.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (network_enabled)
                net_loc = lm.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            L.m("loc", "Loc Listner " + gps_loc + " ; " + net_loc);
            if (gps_loc != null && net_loc != null) {
                // getTime is wall-clock milliseconds, so the larger value is newer: GPS at 5000
                // and network at 8000 reports the network fix, and equal times also go to network.
                if (gps_loc.getTime() > net_loc.getTime())
                    locationResult.onlocationResult(gps_loc);
                else
                    locationResult.onlocationResult(net_loc);
                return;
            }

            if (gps_loc != null) {
                locationResult.onlocationResult(gps_loc);
                return;
            }
            if (net_loc != null) {
                locationResult.onlocationResult(net_loc);
                return;
            }
            // With no last-known fix from either provider, the callback receives null and must
            // handle it.
            locationResult.onlocationResult(null);
        }
    }

    private static int getLineNumber() {
        // Takes frame 3 of the current stack as the caller's position; which frame that is depends
        // on how many frames the runtime lists above this method.
        return Thread.currentThread().getStackTrace()[3].getLineNumber();
    }

    private static String getClassName() {
        String fileName = Thread.currentThread().getStackTrace()[3].getClassName();
        // Keeps the text after the last dot, so a.b.Caller gives Caller; with no dot lastIndexOf
        // returns -1 and the whole name is kept.
        return fileName.substring(fileName.lastIndexOf(".") + 1);
    }

    /**
     * Stops a pending request without calling the callback. Its null checks let it run even before
     * getLocation has created the timer or manager.
     */
    public void cancelTimer() {
        if (timer1 != null)
            timer1.cancel();
        if (lm != null && locationListenerGps != null)
            lm.removeUpdates(locationListenerGps);
        if (lm != null && locationListenerNetwork != null)
            lm.removeUpdates(locationListenerNetwork);
    }

    /**
     * The provider flags persist between calls and tell GetLastLocation which last-known fixes to
     * read.
     */
    private boolean gps_enabled = false;
    private boolean network_enabled = false;
    private GetLocationInterface locationResult;
}
