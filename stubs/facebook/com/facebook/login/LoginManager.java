/*
 * Stand-in for the Facebook SDK (sign-in is an outside service and is not rebuilt here).
 * It signs in the one account that system properties name: facebook.user.id,
 * facebook.user.name and facebook.user.email (the e-mail may be absent; the "email"
 * permission then counts as declined). With no id set, a sign-in reports onCancel.
 * Outcomes are delivered on the main looper.
 */
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        new Handler(Looper.getMainLooper()).post(() -> {
            String userId = System.getProperty("facebook.user.id", "");
            if (userId.isEmpty()) {
                AccessToken.setCurrentAccessToken(null);
                if (target != null) {
                    target.onCancel();
                }
                return;
            }
            List<String> declined = new ArrayList<>();
            if (permissions.contains("email") && System.getProperty("facebook.user.email", "").isEmpty()) {
                declined.add("email");
            }
            AccessToken token = new AccessToken(UUID.randomUUID().toString().replace("-", ""), userId, declined);
            AccessToken.setCurrentAccessToken(token);
            if (target != null) {
                target.onSuccess(new LoginResult(token));
            }
        });
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
