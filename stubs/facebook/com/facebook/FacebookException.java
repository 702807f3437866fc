/*
 * Stand-in for the Facebook SDK (sign-in is an outside service and is not rebuilt here).
 */
package com.facebook;

public class FacebookException extends RuntimeException {

    public FacebookException(String message) {
        super(message);
    }
}
