/*
 * Stand-in for the Facebook SDK's GraphRequest: Facebook's Graph API cannot be reached here, so
 * the /me profile is whatever a test set with setMeProfile (by default only the token's user id).
 * executeAsync answers on the main looper with just the top-level fields named in the "fields"
 * parameter (only "id" without it), as the Graph API does.
 */
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private static JSONObject sMeProfile;

    private final AccessToken mAccessToken;
    private final GraphJSONObjectCallback mCallback;
    private Bundle mParameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        mAccessToken = accessToken;
        mCallback = callback;
    }

    /**
     * Test entry point: the profile that later /me requests answer with; null restores the
     * default of only the token's user id.
     */
    public static void setMeProfile(JSONObject profile) {
        sMeProfile = profile;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        mParameters = parameters;
    }

    public void executeAsync() {
        final JSONObject object = new JSONObject();
        String fields = mParameters.getString("fields", "id");
        try {
            JSONObject profile = sMeProfile != null ? sMeProfile
                    : new JSONObject().put("id", mAccessToken.getUserId());
            for (String field : fields.split(",")) {
                // "picture.width(500)" asks for the "picture" field in a given size.
                String key = field.trim().split("[.(]")[0];
                if (profile.has(key)) {
                    object.put(key, profile.get(key));
                }
            }
        } catch (JSONException e) {
            throw new FacebookException(e.getMessage());
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mCallback.onCompleted(object, new GraphResponse(object));
            }
        });
    }
}
