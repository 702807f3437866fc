/*
 * Stand-in for the Facebook SDK (sign-in is an outside service and is not rebuilt here).
 * The reply's JSON object is null when the request failed (unknown path, token not current).
 */
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {

    private final JSONObject jsonObject;

    GraphResponse(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    public JSONObject getJSONObject() {
        return jsonObject;
    }
}
