/*
 * Wraps an org.json JSONObject so that reads return a default or null instead of throwing
 * JSONException; fromString builds one from text and returns null if parsing fails.
 */
package com.pririfen.seller.util;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SafeJsonObject {

    private JSONObject json;

    public SafeJsonObject(JSONObject json) {
        this.json = json;
    }

    public static SafeJsonObject fromString(String jsonString) {
        JSONObject json = null;
        try {
            json = new JSONObject(jsonString);
        } catch (JSONException ignored) {
        }
        if (json == null) {
            return null;
        }
        return new SafeJsonObject(json);
    }

    public int getInt(String key, int defaultValue) {
        try {
            // org.json's getInt also accepts numeric strings, so "5" gives 5; a missing key or a
            // non-number gives defaultValue.
            return json.getInt(key);
        } catch (JSONException ignored) {
        }
        return defaultValue;
    }

    public JsonArrayWrapper getJsonArray(String key) {
        JSONArray jsonArray = null;
        try {
            // A missing key or a value that isn't an array gives null.
            jsonArray = json.getJSONArray(key);
        } catch (JSONException ignore) {
        }

        if (jsonArray == null) {
            return null;
        }

        return new JsonArrayWrapper(jsonArray);
    }
}
