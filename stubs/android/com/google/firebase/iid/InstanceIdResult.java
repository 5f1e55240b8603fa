/*
 * Stand-in for Firebase's InstanceIdResult (Play services' instance-ID service is missing here):
 * the messaging token that FirebaseInstanceId made on the device.
 */
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String mToken;

    InstanceIdResult(String token) {
        mToken = token;
    }

    public String getToken() {
        return mToken;
    }
}
