/*
 * Stand-in for the Facebook SDK (sign-in is an outside service and is not rebuilt here).
 * Only the members the app calls. See LoginManager for the account it signs in.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    /** The stand-in keeps no app id or settings, so there is nothing to load. */
    public static void sdkInitialize(Context context) {
    }
}
