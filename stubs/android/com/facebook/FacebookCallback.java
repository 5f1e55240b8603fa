/*
 * Stand-in for the Facebook SDK's FacebookCallback (no Facebook sign-in here): the outcome of a
 * login, delivered by LoginManager.
 */
package com.facebook;

public interface FacebookCallback<RESULT> {
    void onSuccess(RESULT result);

    void onCancel();

    void onError(FacebookException error);
}
