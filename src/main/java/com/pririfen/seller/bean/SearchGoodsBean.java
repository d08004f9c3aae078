/*
 * The constructor reads the list from preferences and falls back to an empty list on missing or
 * bad JSON, so searchList is not null after construction. Every add goes through
 * addHistoryWithCommand and every clear through clearHistory, and both end in save. The other add
 * and clear methods only forward to these. Gson writes the whole object, but the transient spKey
 * stays out of the JSON.
 */
package com.pririfen.seller.bean;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.pririfen.seller.util.PreferenceUtil;
import com.pririfen.seller.util.json.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Recent searches with their label and command, newest first, at most 15. Like SearchBean it is
 * stored as JSON under spKey in the "com.pririfen.seller.bean" preferences file; every change is
 * saved at once.
 */
public class SearchGoodsBean {
    private static final int LIMIT = 15;

    private List<SearchHistoryBean> searchList;
    private transient String spKey;

    public SearchGoodsBean(Context ctx, String spKey) {
        this.spKey = spKey;
        // A missing key returns the default, so the isEmpty check below skips parsing.
        String json = PreferenceUtil.getPreferences(ctx, "com.pririfen.seller.bean").getString(spKey, "");
        if (!TextUtils.isEmpty(json)) {
            try {
                // This parses into a throwaway SearchGoodsBean and keeps only its list; spKey is
                // transient, so the JSON cannot set it.
                searchList = GsonUtil.getGson().fromJson(json, SearchGoodsBean.class).searchList;
            } catch (RuntimeException e) {
                // Malformed JSON makes Gson throw a RuntimeException such as JsonSyntaxException;
                // the list is cleared here and replaced with an empty one below.
                searchList = null;
            }
        }
        // This covers nothing stored, bad JSON, and JSON whose searchList is missing or null.
        if (searchList == null) {
            searchList = new ArrayList<>();
        }
    }

    public List<SearchHistoryBean> getSearchList() {
        return searchList;
    }

    /** A repeated key moves to the front with its new label and command; an empty key is ignored. */
    public void addHistoryWithCommand(Context ctx, String key, String type, HotCommand command) {
        if (TextUtils.isEmpty(key)) {
            return;
        }
        // The loop walks backwards so that removing at i does not shift entries still to check,
        // and every copy of the key is removed, not just the first.
        for (int i = searchList.size() - 1; i >= 0; i--) {
            if (TextUtils.equals(searchList.get(i).getKey(), key)) {
                searchList.remove(i);
            }
        }
        // For example, [a, b, c] with key b becomes [b, a, c], with b's new type and command.
        searchList.add(0, new SearchHistoryBean(key, type, command));
        // Entries are trimmed from the end, dropping the oldest; with 15 entries plus a new key,
        // the 16th is removed.
        while (searchList.size() > LIMIT) {
            searchList.remove(searchList.size() - 1);
        }
        save(ctx);
    }

    public void addHotSearchKey(Context ctx, String key, String type, HotCommand command) {
        addHistoryWithCommand(ctx, key, type, command);
    }

    public void addHistory(Context ctx, String key) {
        addHistoryWithCommand(ctx, key, null, null);
    }

    public void addSearchKey(Context ctx, String key) {
        addHistory(ctx, key);
    }

    public void saveKeyword(Context ctx, String key) {
        addHistory(ctx, key);
    }

    public void clearHistory(Context ctx) {
        searchList.clear();
        save(ctx);
    }

    public void clearSearchList(Context ctx) {
        clearHistory(ctx);
    }

    private void save(Context ctx) {
        SharedPreferences sp = PreferenceUtil.getPreferences(ctx, "com.pririfen.seller.bean");
        // apply writes in the background, so the method returns before the file is written, while
        // the in-memory list is already current.
        sp.edit().putString(spKey, GsonUtil.getGson().toJson(this)).apply();
    }
}
