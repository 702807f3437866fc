/*
 * Stand-in for the Facebook SDK (sign-in is an outside service and is not rebuilt here).
 * App events are analytics: activating them records nothing.
 */
package com.facebook.appevents;

import android.content.Context;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
    }
}
