/*
 * Stand-in for the Facebook SDK (sign-in is an outside service and is not rebuilt here).
 * The stand-in's sign-in opens no activity, so no result comes back through onActivityResult:
 * LoginManager hands its outcome to the registered callback directly.
 */
package com.facebook;

import android.content.Intent;

public interface CallbackManager {

    boolean onActivityResult(int requestCode, int resultCode, Intent data);

    class Factory {

        public static CallbackManager create() {
            return (requestCode, resultCode, data) -> false;
        }
    }
}
