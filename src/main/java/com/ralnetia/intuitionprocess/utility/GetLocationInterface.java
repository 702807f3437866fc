/*
 * Callback through which UpdateLocation hands back a location, or null.
 */
package com.ralnetia.intuitionprocess.utility;

import android.location.Location;

public interface GetLocationInterface {
    public void onlocationResult(Location location);

    void onTest(Location location);
}
