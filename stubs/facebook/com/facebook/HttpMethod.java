/*
 * Stand-in for the Facebook SDK (sign-in is an outside service and is not rebuilt here).
 */
package com.facebook;

public enum HttpMethod {
    GET,
    DELETE
}
