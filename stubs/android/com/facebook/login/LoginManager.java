/*
 * Stand-in for the Facebook SDK's LoginManager: Facebook's sign-in cannot run here, so nobody is
 * signed in except through deliverLoginResult, the one entry point a test uses to play the part of
 * Facebook. logOut ends the current session.
 */
package com.facebook.login;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    private FacebookCallback<LoginResult> mCallback;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /**
     * Test entry point: makes the result's token the current one and hands the result to the
     * callback registered last (through LoginButton.registerCallback).
     */
    public static void deliverLoginResult(LoginResult result) {
        AccessToken.setCurrentAccessToken(result.getAccessToken());
        if (INSTANCE.mCallback != null) {
            INSTANCE.mCallback.onSuccess(result);
        }
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        mCallback = callback;
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
    }
}
