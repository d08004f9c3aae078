// Stand-in for Umeng analytics' MobclickAgent: no analytics are collected here; every call does nothing.
package com.umeng.analytics;

import android.content.Context;

import java.util.Map;

public class MobclickAgent {
    public static void setCheckDevice(boolean check) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String eventId) {
    }

    public static void onEvent(Context context, String eventId, String label) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
    }

    public static void onProfileSignIn(String userId) {
    }

    /**
     * Errors are dropped in this stub, unlike Umeng, which reports them to its analytics.
     */
    public static void reportError(Context context, Throwable error) {
    }
}
