/*
 * Wraps Android SharedPreferences in static helpers. String values go to one private user file,
 * which the getString and putString aliases also use, while boolean flags are kept in a second
 * file. Any named file can also be opened directly. Writes use commit, so they have finished by
 * the time the call returns.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 偏好工具类
 */

public class PreferenceUtil {

    /**
     * Key prefix of a course's comment state ("0" closed) in the user preferences.
     */
    public static final String COMMENT_STATUS_PREFIX = "comment_status_";

    /**
     * Built once when the class is first loaded, so it keeps whatever user id the session held at
     * that moment, even if the user later changes.
     */
    public static final String courseDeleteKey = "course_delete_id" + UserSession.getInstance().getUserId();

    /**
     * Returns null for a null context instead of throwing, so callers must check the result.
     */
    public static SharedPreferences getPreferences(Context context, String preferencesName) {
        if (context != null) {
            return context.getSharedPreferences(preferencesName, Context.MODE_PRIVATE);
        }
        return null;
    }


    public static String getUserString(Context context, String key,
                                    String defaultValue) {
        return getUserPreferences(context).getString(key, defaultValue);
    }

    public static SharedPreferences getUserPreferences(Context context) {
        return context.getSharedPreferences("dvd_user", Context.MODE_PRIVATE);
    }

    public static void putUserString(Context context, String key, String value) {
        // commit writes on the calling thread and blocks, and its boolean success result is
        // dropped.
        getUserPreferences(context).edit().putString(key, value).commit();
    }

    public static String getString(Context context, String key, String defaultValue) {
        return getUserString(context, key, defaultValue);
    }

    public static void putString(Context context, String key, String value) {
        putUserString(context, key, value);
    }

    //存储布尔标记
    public static void putBooleanFlag(Context mContext,  boolean value, String key){
        // Mode 0 equals MODE_PRIVATE, and flags live in a file of their own, apart from the string
        // values.
        SharedPreferences sp = mContext.getSharedPreferences("boolean_flag", 0);
        SharedPreferences.Editor et = sp.edit();
        et.putBoolean(key,value);
        et.commit();
    }
    //获取布尔标记
    public static boolean getBooleanFlag(Context mContext,  boolean value, String key){
        SharedPreferences sp = mContext.getSharedPreferences("boolean_flag", 0);
        // The value argument is only the default returned when the key was never stored.
        return sp.getBoolean(key, value);
    }

}
