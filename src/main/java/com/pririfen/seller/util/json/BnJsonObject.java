/*
 * Null-tolerant wrapper over org.json's JSONObject that mirrors BnJsonArray with string keys: each
 * getter swallows JSONException and returns null or the supplied default. Nested objects and
 * arrays come back wrapped as BnJsonObject and BnJsonArray, so chained lookups stay free of
 * exceptions as long as each step is checked for null.
 */
package com.pririfen.seller.util.json;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BnJsonObject {
    JSONObject jsonObject;

    public BnJsonObject(JSONObject jsonObject) {
        this.jsonObject = jsonObject;
    }

    /**
     * Returns null rather than throwing when the text is not a JSON object, so callers must check
     * the result before reading fields.
     */
    public static BnJsonObject jsonObject(String jsonStr) {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(jsonStr);
        } catch (JSONException ignore) {
        }
        return jsonObject == null ? null : new BnJsonObject(jsonObject);
    }

    public Object get(String s) {
        Object rs = null;
        try {
            rs = jsonObject.get(s);
        } catch (JSONException e) {
        }
        return rs;
    }

    public boolean getBoolean(String s, boolean _default) {
        try {
            _default = jsonObject.getBoolean(s);
        } catch (JSONException e) {

        }
        return _default;
    }

    public double getDouble(String s, double _default) {
        try {
            _default = jsonObject.getDouble(s);
        } catch (JSONException e) {

        }
        return _default;
    }

    /**
     * A missing key or a value that cannot be coerced returns the default. Example: {"n":"42"}
     * gives 42, and {"n":true} gives the default.
     */
    public int getInt(String s, int _default) {
        try {
            _default = jsonObject.getInt(s);
        } catch (JSONException e) {

        }
        return _default;
    }

    public long getLong(String s, long _default) {
        try {
            _default = jsonObject.getLong(s);
        } catch (JSONException e) {

        }
        return _default;
    }

    /**
     * Null signals a missing key; a non-string value comes back as its text.
     */
    public String getString(String s) {
        String rs = null;
        try {
            rs = jsonObject.getString(s);
        } catch (JSONException e) {

        }
        return rs;
    }

    public BnJsonArray getJSONArray(String s) {
        JSONArray rs = null;
        try {
            rs = jsonObject.getJSONArray(s);
        } catch (JSONException e) {
        }
        return rs == null ? null : new BnJsonArray(rs);
    }

    public BnJsonObject getJSONObject(String s) {
        JSONObject rs = null;
        try {
            rs = jsonObject.getJSONObject(s);
        } catch (JSONException e) {
        }
        return rs == null ? null : new BnJsonObject(rs);
    }
}
