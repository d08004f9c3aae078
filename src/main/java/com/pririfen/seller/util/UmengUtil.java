/*
 * Sends analytics events through MobclickAgent, and each method does nothing when given a null
 * context.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 友盟工具类
 */

public class UmengUtil {

    public static void onEventByResId(Context context, int eventId) {
        if (context == null) return;
        // eventId is a string resource id whose text is used as the event name, and an empty
        // string sends nothing.
        String resId = context.getString(eventId);
        if (!TextUtils.isEmpty(resId))
            MobclickAgent.onEvent(context, resId);
    }

    public static void onEventWithLabel(Context context, String eventId, String label) {
        if (context == null) return;
        // Errors from the analytics call are logged and swallowed, so reporting does not interrupt
        // the caller.
        try {
            MobclickAgent.onEvent(context, eventId, label);
        } catch (Exception e) {
            Log.e("UmUtil", "", e);
        }
    }

    public static void onEventWithParams(Context context, String eventId, Map<String, String> map) {
        if (context == null) return;
        try {
            MobclickAgent.onEvent(context, eventId, map);
        } catch (Exception e) {
            Log.e("UmUtil", "", e);
        }
    }

}
