/*
 * Stand-in for the Facebook SDK (sign-in is an outside service and is not rebuilt here).
 */
package com.facebook;

public interface FacebookCallback<RESULT> {

    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
