/*
 * Stand-in for the Facebook SDK's GraphResponse (Facebook's Graph API cannot be reached here): the
 * JSON object that a GraphRequest answered with.
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject mJSONObject;

    public GraphResponse(JSONObject jsonObject) {
        mJSONObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return mJSONObject;
    }
}
