/*
 * Reads and writes key-value settings through Android SharedPreferences in private mode, across
 * three stores: the caller-named store from getConfigSP, the user store behind getString and
 * putString, and a separate store for boolean flags. saveUserId compares the new phone number with
 * the one saved last and clears live messages through LiveDaoHelper when they differ. Writes use
 * commit, so each one finishes on the calling thread before the method returns.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.seller.db.LiveDaoHelper;
import com.pririfen.seller.global.DVDApplicationContext;

public class SharePreferenceUtil {
    public static final String SEARCH_HOT_HISTORY = "search_hot_history";

    /**
     * Preferences file used only by the boolean-flag methods, kept apart from the NAME_PREF file.
     */
    private static final String SHARED_NAME = "boolean_flag";
    public static final String USER_ID_NUMBER = "user_phone_number";

    /**
     * The current user id is appended on every call, so the key follows account switches.
     */
    public static String getCourseDeleteId() {
        // For example, a current user id of 42 yields the key course_delete_id42.
        return "course_delete_id"+UserLocalData.getInstance().getCurrentUserId();
    }
    public static final String REFERER = "referer";

    /**
     * File behind getString, putString and saveUserId.
     */
    private static final String NAME_PREF="dvd_user";

    /**
     * 拿到context 和配置表名字 获取配置
     * @param context
     * @param name
     * @return
     */
    public static SharedPreferences getConfigSP(Context context, String name) {
        // A null context yields null instead of throwing, so callers have to check the result.
        if (context!=null){
            return context.getSharedPreferences(name, Context.MODE_PRIVATE);
        }
        return null;
    }

    public static SharedPreferences getSharedPreferences(Context mContext)
    {
        // Unlike getConfigSP, a null context here throws NullPointerException.
        return mContext.getSharedPreferences(NAME_PREF, Context.MODE_PRIVATE);
    }

    public static String getString(Context mContext, String key, String defValue)
    {
        SharedPreferences sp = getSharedPreferences(mContext);
        return sp.getString(key, defValue);
    }

    public static void putString(Context mContext, String key, String value)
    {
        SharedPreferences sp = getSharedPreferences(mContext);
        // commit writes synchronously and blocks until the value is stored.
        sp.edit().putString(key, value).commit();
    }
    public static final String GUIDE_SEARCH_TAG="guide_search_tag";
    public static final String GUIDE_SEARCH_RESULT_TAG="guide_search_result_tag";

    /**
     * 存储手机号 判断登录变化
     * @param phoneNumber
     */
    public static void saveUserId(String phoneNumber) {
        String lastPhoneNumber = SharePreferenceUtil.getString(DVDApplicationContext.getInstance().getApplicationContext(), USER_ID_NUMBER, "");
        // An empty stored value means no earlier login, so the first save never clears messages;
        // stored A with new B clears them, while stored A with new A does not.
        if (!TextUtils.isEmpty(lastPhoneNumber)&& !TextUtils.equals(lastPhoneNumber,phoneNumber)){
            //账号状态改变 清除直播消息内容
            LiveDaoHelper.clearLiveMessage();
        }
        // Saved after the comparison, so the next call compares against this number.
        SharePreferenceUtil.putString(DVDApplicationContext.getInstance().getApplicationContext(), USER_ID_NUMBER, phoneNumber);
    }

    /**
     * SharePreferences存储boolean类型的值
     * @param context context
     * @param value   true or false
     * @param Flag    存储的key值
     */

    public static void saveBooleanFlag(@NonNull Context context, boolean value, String Flag) {
        // Flags live in their own file, so only getBooleanFlag reads them back; getString reads a
        // different file.
        SharedPreferences sharedPreference = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreference.edit();
        editor.putBoolean(Flag, value);
        editor.commit();
    }

    /**
     * SharePreferences获取boolean类型的值
     * @param context      context
     * @param defaultValue 默认值
     * @param flag         存储的key值
     * @return 根据key值获取得到的boolean类型的value
     */
    public static boolean getBooleanFlag(@NonNull Context context, boolean defaultValue, String flag) {
        SharedPreferences sharedPreference = context.getSharedPreferences(SHARED_NAME, Context.MODE_PRIVATE);
        // Returns defaultValue when the flag was never saved.
        return sharedPreference.getBoolean(flag, defaultValue);
    }
}
