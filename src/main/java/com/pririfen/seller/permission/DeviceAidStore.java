/*
 * Keeps one random UUID per install in a private preferences file under "aid", cached in a static
 * field. initAid creates and stores the value when none exists and is meant to run first. getAid
 * otherwise reads the stored value lazily.
 */
package com.pririfen.seller.permission;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.pririfen.seller.global.EssentialManager;

import java.util.UUID;

public class DeviceAidStore {

    private static String aid;

    public static String getAid() {
        // Without a context it returns the empty string and caches nothing, so a later call
        // retries; if nothing is stored yet the result is null.
        if (aid == null) {
            Context context = EssentialManager.getContext();
            if (context == null) {
                return "";
            }
            SharedPreferences preferences = context.getSharedPreferences("com.pririfen.seller.aop.OS", Context.MODE_PRIVATE);
            String preferenceAid = preferences.getString("aid", null);
            aid = preferenceAid;
        }
        return aid;
    }

    public static void initAid(Application app) {
        SharedPreferences preferences = app.getSharedPreferences("com.pririfen.seller.aop.OS", Context.MODE_PRIVATE);
        String preferenceAid = preferences.getString("aid", null);
        if (preferenceAid == null) {
            aid = UUID.randomUUID().toString();
            preferences.edit().putString("aid", aid).apply();
        } else {
            aid = preferenceAid;
        }
    }
}
