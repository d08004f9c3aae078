/*
 * Maps each URL to the last title recorded for it, held in memory by this instance; empty URLs are
 * ignored both when storing and when looking up.
 */
package com.pririfen.seller.web.util;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;

public class History {
    private HashMap<String, String> titleHistory = new HashMap<>();
    public void historyTitle(String url, String title) {
        if (!TextUtils.isEmpty(url)) {
            // A later title for the same URL replaces the earlier one, and a null title is stored
            // as well.
            titleHistory.put(url, title);
        }
    }

    public @Nullable String getTitleHistory(String url) {
        if (titleHistory.size()>0&&!TextUtils.isEmpty(url)) {
            // Returns null for an unknown URL, as well as for an empty map or an empty URL.
            return titleHistory.get(url);
        }
        return null;
    }

}
