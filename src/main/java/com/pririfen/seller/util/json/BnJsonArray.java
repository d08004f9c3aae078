/*
 * Null-tolerant wrapper over org.json's JSONArray: each getter catches JSONException and returns
 * null or the caller's default instead of throwing. Nested objects come back wrapped as
 * BnJsonObject, but nested arrays come back as raw JSONArray.
 */
package com.pririfen.seller.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BnJsonArray {
    JSONArray jsonArray;

    public BnJsonArray(JSONArray jsonArray) {
        this.jsonArray = jsonArray;
    }

    /**
     * Parses a JSON object, not an array, and returns it wrapped as BnJsonObject, or null when the
     * text is not a valid object.
     */
    public static BnJsonObject jsonObject(String jsonStr) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException ignore) {
        }
        return jsonObject == null ? null : new BnJsonObject(jsonObject);
    }

    public int length() {
        return jsonArray.length();
    }

    public Object get(int i) {
        Object rs = null;
        try {
            rs = jsonArray.get(i);
        } catch (JSONException e) {
        }
        return rs;
    }

    public boolean getBoolean(int i, boolean _default) {
        try {
            _default = jsonArray.getBoolean(i);
        } catch (JSONException e) {
        }
        return _default;
    }

    public double getDouble(int i, double _default) {
        try {
            _default = jsonArray.getDouble(i);
        } catch (JSONException e) {
        }
        return _default;
    }

    /**
     * org.json coerces the value. Example: element 3.9 gives 3 and "7" gives 7, while "abc" or
     * index 5 of a 3-element array gives the default.
     */
    public int getInt(int i, int _default) {
        try {
            _default = jsonArray.getInt(i);
        } catch (JSONException e) {
        }
        return _default;
    }

    public long getLong(int i, long _default) {
        try {
            _default = jsonArray.getLong(i);
        } catch (JSONException e) {
        }
        return _default;
    }

    /**
     * Null means the index was out of range; org.json turns non-string elements into text, so 5
     * comes back as "5".
     */
    public String getString(int i) {
        String rs = null;
        try {
            rs = jsonArray.getString(i);
        } catch (JSONException e) {
        }
        return rs;
    }

    public JSONArray getJSONArray(int i) {
        JSONArray rs = null;
        try {
            rs = jsonArray.getJSONArray(i);
        } catch (JSONException e) {
        }
        return rs;
    }

    public BnJsonObject getJSONObject(int i) {
        JSONObject rs = null;
        try {
            rs = jsonArray.getJSONObject(i);
        } catch (JSONException e) {
        }
        return rs == null ? null : new BnJsonObject(rs);
    }

}
