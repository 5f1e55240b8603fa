/*
 * Stand-in for the Facebook SDK's AccessToken: Facebook's sign-in servers cannot be reached here,
 * so a token only exists when a test hands a LoginResult to LoginManager.deliverLoginResult, which
 * makes that result's token the current one. LoginManager.logOut clears it again.
 */
package com.facebook;

import java.util.Date;

public class AccessToken {

    private static AccessToken sCurrentAccessToken;

    private final String mToken;
    private final String mUserId;
    private final Date mExpires;

    /**
     * @param expires the moment the token stops being valid; null for a token that never expires
     */
    public AccessToken(String token, String userId, Date expires) {
        mToken = token;
        mUserId = userId;
        mExpires = expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrentAccessToken;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        sCurrentAccessToken = accessToken;
    }

    public String getToken() {
        return mToken;
    }

    public String getUserId() {
        return mUserId;
    }

    public boolean isExpired() {
        return mExpires != null && !new Date().before(mExpires);
    }
}
