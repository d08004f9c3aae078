package com.pririfen.seller.util.WebUtil;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.HashMap;

public class History {

    private HashMap<String,String> titleHistory;

    public History() {
        this.titleHistory = new HashMap<>();
    }

    /**
     * Calls with a null or empty baseMethod are ignored. A repeated baseMethod replaces the
     * earlier title, and title may be null.
     */
    public void historyTitle(String baseMethod, String title) {
        if (!TextUtils.isEmpty(baseMethod)) {
            titleHistory.put(baseMethod, title);
        }
    }

    @Nullable
    public String getTitleHistory(String method) {

        // Returns null for an empty map, an empty method or an unknown key.
        if (titleHistory.size() > 0 && !TextUtils.isEmpty(method)) {
            return titleHistory.get(method);
        }

        return null;
    }
}
