/*
 * Keeps search history in memory and round-trips it through SharedPreferences with Gson.
 * Construction validates the arguments and loads any saved JSON. add moves a term to the front and
 * then trims the list. save serializes the whole object, so its fields become the keys that
 * readFromJsonObject reads back. Changes stay in memory until save, addAndSave or clearAndSave is
 * called.
 */
package com.pririfen.seller.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.seller.util.JsonArrayWrapper;
import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.SafeJsonObject;
import com.pririfen.seller.util.json.GsonUtil;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Recent searches, newest first, capped at limit. Stored as JSON under spKey in the
 * "com.pririfen.seller.bean" preferences file.
 */
public class SearchBean {
    List<String> searchList;
    String spKey;
    int limit;

    public SearchBean(Context ctx, String spKey) {
        this(ctx, spKey, 15);
    }

    public SearchBean(Context ctx, String spKey, int limit) {
        // A limit below 1 or an empty key fails at once, before any preference is read.
        if (limit < 1) {
            throw new IllegalArgumentException("limit < 1, too small the value");
        }
        if (TextUtils.isEmpty(spKey)) {
            throw new NullPointerException("spKey is Null");
        }
        this.limit = limit;
        this.spKey = spKey;
        loadFromPrefs(ctx);
    }

    private void loadFromPrefs(Context ctx) {
        spKey = StringUtils.defaultIfEmpty(spKey, "default");
        SharedPreferences sp = PreferenceUtil.getPreferences(ctx, "com.pririfen.seller.bean");
        // An empty or missing value leaves searchList null, so getSearchList returns null until
        // the first add.
        String ret = sp.getString(spKey, "");
        if (!TextUtils.isEmpty(ret)) {
            SafeJsonObject jsonObject = SafeJsonObject.fromString(ret);
            if (jsonObject != null) {
                readFromJsonObject(jsonObject);
            }
        }
    }

    /**
     * 适当的把末尾元素丢弃
     */
    private void trimToLimit() {
        if (searchList != null) {
            if (searchList.size() > limit) {
                // need trim
                String[] tmp = searchList.toArray(new String[searchList.size()]);
                String[] newArray = new String[limit];
                System.arraycopy(tmp, 0, newArray, 0, limit);
                searchList = new ArrayList<>(Arrays.asList(newArray));
            }
        }
    }

    private void readFromJsonArray(JsonArrayWrapper jsonArray) {
        int size = jsonArray.length();
        // An empty array leaves the current list untouched.
        if (size <= 0) {
            return;
        }
        String[] tmp = new String[size];
        for (int i = 0; i < size; i++) {
            String item = jsonArray.getString(i);
            // One empty entry discards the whole saved list, so ["a","","b"] loads as an empty
            // list.
            if (TextUtils.isEmpty(item)) {
                tmp = null;
                break;
            }
            tmp[i] = item;
        }
        if (tmp != null) {
            searchList = new ArrayList<>(Arrays.asList(tmp));
        } else {
            searchList = new ArrayList<>();
        }
    }

    private void readFromJsonObject(SafeJsonObject jsonObject) {
        // The saved limit replaces the one given to the constructor.
        limit = jsonObject.getInt("limit", -1);
        JsonArrayWrapper jsonArray = jsonObject.getJsonArray("searchList");
        if (jsonArray != null) {
            readFromJsonArray(jsonArray);
        }
    }

    /**
     * 添加本次搜索
     */
    public void add(String key) {
        if (TextUtils.isEmpty(key)) {
            throw new IllegalArgumentException("搜索词 不能为空");
        }
        if (searchList == null) {
            searchList = new ArrayList<>();
        } else {
            // Removing an existing copy first keeps entries unique: [a,b,c] plus "b" becomes
            // [b,a,c], and with limit 3 adding "d" then gives [d,b,a].
            if (searchList.contains(key)) {
                searchList.remove(key);
            }
        }
        searchList.add(0, key);
        trimToLimit();
    }

    public void addAndSave(Context context, String key) {
        add(key);
        save(context);
    }

    public void clearAndSave(Context mContext) {
        // A null list is what gets saved, and getSearchList returns null afterwards.
        searchList = null;
        save(mContext);
    }

    public List<String> getSearchList() {
        return searchList;
    }

    public String getSpKey() {
        return spKey;
    }

    public void save(Context ctx) {
        SharedPreferences sp = PreferenceUtil.getPreferences(ctx, "com.pririfen.seller.bean");
        Gson gson = GsonUtil.getGson();
        // Serializes this object, so searchList, spKey and limit are the stored fields.
        String jsonData = gson.toJson(this);
        if (TextUtils.isEmpty(jsonData)) {
            throw new RuntimeException("Gson error");
        }
        // commit writes synchronously before returning.
        sp.edit().putString(spKey, jsonData).commit();
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setSpKey(String spKey) {
        this.spKey = spKey;
    }
}
