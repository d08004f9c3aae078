/*
 * Initialises JPush with the application context and resumes it. HMSPushManager uses it as its
 * fallback channel. Exceptions from either call are logged and swallowed, so callers cannot detect
 * failure.
 */
package com.pririfen.service.push.jpush;

import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pririfen.common.dvdutils.application.CommonApplication;

/**
 * 初始化并恢复极光推送
 */
public class JPushManager {
    public static void register() {
        try {
            JPushInterface.init(CommonApplication.getAppContext());
            JPushInterface.resumePush(CommonApplication.getAppContext());
        } catch (Exception e) {
            Log.e("JPushManager", "registerJPush: ", e);
        }
    }
}
