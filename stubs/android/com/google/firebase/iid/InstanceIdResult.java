/*
 * Stand-in for Firebase's InstanceIdResult (Play services' instance-ID service is missing here):
 * the instance id and the messaging token that FirebaseInstanceId made on the device.
 */
package com.google.firebase.iid;

public class InstanceIdResult {

    private final String mId;
    private final String mToken;

    InstanceIdResult(String id, String token) {
        mId = id;
        mToken = token;
    }

    public String getId() {
        return mId;
    }

    public String getToken() {
        return mToken;
    }
}
