package com.pririfen.seller.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;

/**
 * Util-SharePrefrencesUtils
 */
public class SharePrefrencesUtils {
    /**
     * sp name of the boolean value
     */
    private static final String SHARED_NAME = "boolean_flag";

    /**
     * 保存一个布尔值
     *
     * @param context context
     * @param flag    boolean flag to save
     * @param key     key valule
     */
    public static void saveBooleanFlag(@NonNull Context context, boolean flag, String key) {
        // All flags share the one private preferences file named by SHARED_NAME, so keys must be
        // unique across every caller.
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sp.edit();
        edit.putBoolean(key, flag);
        // commit() writes synchronously and blocks the caller until the value is on disk.
        edit.commit();
    }


    /**
     * 加载存在这个sp的布尔值
     *
     * @param context    ctx
     * @param defaulFlag default flag
     * @param key        key
     * @return sp contents
     */
    public static boolean getBooleanFlag(@NonNull Context context, boolean defaulFlag, String key) {
        SharedPreferences sp = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // Returns defaulFlag when the key has never been saved.
        return sp.getBoolean(key, defaulFlag);
    }

}
