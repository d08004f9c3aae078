/*
 * A shared instance that removes keys from the app's default SharedPreferences, obtained through
 * CommonApplication's context.
 */
package com.pririfen.seller.util;

import android.preference.PreferenceManager;

import com.pririfen.common.dvdutils.application.CommonApplication;

/**
 * The application's default preferences.
 */
public class SharedPreUtils {

    private static final SharedPreUtils instance = new SharedPreUtils();

    public static SharedPreUtils getInstance() {
        return instance;
    }

    public void remove(String key) {
        // apply() updates the preferences in memory at once and writes to disk in the background,
        // without reporting failure.
        PreferenceManager.getDefaultSharedPreferences(CommonApplication.getAppContext()).edit().remove(key).apply();
    }
}
