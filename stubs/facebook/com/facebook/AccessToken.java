/*
 * Stand-in for the Facebook SDK (sign-in is an outside service and is not rebuilt here).
 * The current token lives in memory for the life of the process.
 */
package com.facebook;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class AccessToken {

    private static volatile AccessToken currentAccessToken;

    private final String token;
    private final String userId;
    private final Set<String> declinedPermissions;

    public AccessToken(String token, String userId, Collection<String> declinedPermissions) {
        this.token = token;
        this.userId = userId;
        this.declinedPermissions = Collections.unmodifiableSet(new HashSet<>(declinedPermissions));
    }

    public static AccessToken getCurrentAccessToken() {
        return currentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Set<String> getDeclinedPermissions() {
        return declinedPermissions;
    }
}
