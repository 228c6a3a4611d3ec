// Stand-in for the Facebook SDK's GraphResponse: the JSON body of a Graph call, or null on error.
package com.facebook;

import org.json.JSONObject;

public class GraphResponse {
    private final JSONObject json;
    private final String error;

    GraphResponse(JSONObject json, String error) {
        this.json = json;
        this.error = error;
    }

    public JSONObject getJSONObject() {
        return json;
    }

    @Override
    public String toString() {
        return json != null ? json.toString() : "error: " + error;
    }
}
