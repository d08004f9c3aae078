/*
 * Stores feed JSON strings by key in one private SharedPreferences file. get returns defValue for
 * a missing key, and put saves through apply, which updates memory at once and writes the file in
 * the background.
 */
package com.pririfen.seller.feedflow.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class FeedCache {

    public static String get(@NonNull Context context, @NonNull String key, @Nullable String defValue) {
        return getPrefs(context).getString(key, defValue);
    }

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("dvd_feed_flow", Context.MODE_PRIVATE);
    }

    public static void put(@NonNull Context context, @NonNull String key, @NonNull String value) {
        getPrefs(context).edit().putString(key, value).apply();
    }
}
