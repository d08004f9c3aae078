/*
 * Sends analytics events through MobclickAgent: either a plain counted event whose id comes from a
 * string resource, or an event sent with a label or with an attribute map. Each method returns
 * without reporting when the context is null. The two countCommonStatus overloads also catch any
 * Exception from the agent and log it under LOG_TAG, so a failed report does not reach their
 * callers.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.umeng.analytics.MobclickAgent;

import java.util.Map;

/**
 * 事件统计入口
 */

public class UmUtil {

    private static final String LOG_TAG = "UmUtil";
    public static final String DVD_MESSAGELOADING_FAIL = "dvd_messageLoading_fail";
    public static final String HTTP_WEBVIEW_SSL_ERROR = "webview_ssl_error";
    public static final String DVD_HOT_FIX_LOAD_RESULT = "dvd_hot_fix_load_result";
    public static final String HTTP_REQUEST = "http_request_code";
    public static final String HTTP_RETRY_REQUEST = "http_retry_request_code";



    /**
     * @param context context
     * @param resId   资源id *
     *                该方法统计一般计数事件
     *                可以实现以下效果：
     *                • 自定义事件的发生次数；
     *                • 事件发生的次数按照一定的规则分组；
     */
    public static void UsedCount(@Nullable  Context context, int resId) {
        if (context == null) return;
        // The resource text itself is the event id; an unknown resource id throws
        // Resources.NotFoundException here, and it is not caught.
        String valueId = context.getString(resId);
        // An empty resource string skips the report.
        if (TextUtils.isEmpty(valueId)) return;
        //普通计数
        MobclickAgent.onEvent(context, valueId);
    }


    /**
     * @param context context
     * @param valueId String *
     * @param flag    String *
     *                该方法统计一般计数事件
     *                可以实现以下效果：
     *                • 自定义事件的发生次数；
     *                • 事件发生的次数按照一定的规则分组；
     */
    public static void countCommonStatus(Context context, String valueId, String flag) {
        try {
            if (context == null) return;
            // The flag string is sent as the event's single label, so counts for valueId can be
            // grouped by it.
            MobclickAgent.onEvent(context, valueId, flag);
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
    }

    /**
     * @param context  context
     * @param valueId  String
     * @param hashMap map
     *                 该方法统计一般计数事件
     *                 可以实现以下效果：
     *                 • 自定义事件的发生次数；
     *                 • 事件发生的次数按照一定的规则分组；
     */
    public static void countCommonStatus(Context context, String valueId, Map<String, String> hashMap) {
        try {
            if (context == null) return;
            // Each map entry is sent as an attribute of the event, so counts can be split by those
            // keys and values.
            MobclickAgent.onEvent(context, valueId, hashMap);
        } catch (Exception e) {
            Log.e(LOG_TAG, "", e);
        }
    }
}
