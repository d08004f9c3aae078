/*
 * Static helpers that register the app with Xiaomi push or with JPush, using the application
 * context. registerXMPush registers only in the main process, which shouldInit checks. It also
 * routes the Xiaomi SDK's log output to Logcat, and it returns whether it registered.
 * registerJPush initialises JPush, resumes or stops it according to the stored "receiveNotify"
 * setting, and reports the registration ID to PushMessageController with channel code "0".
 * HuaweiPushManager calls registerJPush when Huawei push cannot be used.
 */
package com.pririfen.seller.push.manager;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;
import android.util.Log;

import cn.jpush.android.api.JPushInterface;

import com.pririfen.seller.global.DVDApplicationContext;
import com.pririfen.seller.push.PushMessageController;
import com.pririfen.seller.util.LocalSettingsUtil;
import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class RegisterPushManager {

    private static final String TAG = "PushManager";
    private  static final String XM_APP_ID = "YOUR_XM_APP_ID";
    private  static final String XM_APP_KEY = "YOUR_XM_APP_KEY";

    public static boolean registerXMPush(){
        // Android creates the Application in each of the app's processes, so without this check
        // registration could run once per process.
        boolean inMainProcess = shouldInit();
        Log.i(TAG, "registerXMPush: "+ inMainProcess);
        if (inMainProcess) {
            //TODO 替换成小米开放平台的AppID和AppKey
            MiPushClient.registerPush(DVDApplicationContext.getInstance().getApplicationContext(), XM_APP_ID, XM_APP_KEY);
            // Adapts the Xiaomi SDK's logger to Logcat debug output under this class's tag; setTag
            // is ignored.
            LoggerInterface newLogger = new LoggerInterface() {
                public void setTag(String tag) {
                    //ignore
                }

                @Override
                public void log(String content, Throwable t) {
                    Log.d(TAG, content, t);
                }

                @Override
                public void log(String content) {
                    Log.d(TAG, content);
                }
            };
            Logger.setLogger(DVDApplicationContext.getInstance().getApplicationContext(), newLogger);
            return true;
        }else
            return false;
    }

    /**
     * Looks through the running processes for an entry whose pid is ours and whose name equals the
     * package name, which is the main process's default name. It returns false when no entry
     * matches.
     */
    private static boolean shouldInit() {
        ActivityManager am = ((ActivityManager) DVDApplicationContext.getInstance().getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE));
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = DVDApplicationContext.getInstance().getApplicationContext().getPackageName();
        int myPid = Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    public static void registerJPush(){
        JPushInterface.init(DVDApplicationContext.getInstance().getApplicationContext());
        // The setting is read on every call, so calling registerJPush again applies a changed
        // preference.
        if (LocalSettingsUtil.getInstance().getNotifyInfor("receiveNotify")) {
            JPushInterface.resumePush(DVDApplicationContext.getInstance().getApplicationContext());
        } else {
            JPushInterface.stopPush(DVDApplicationContext.getInstance().getApplicationContext());
        }
        // Channel code "0" marks a JPush registration; the Huawei receiver reports with "2".
        PushMessageController.registerApp(JPushInterface.getRegistrationID(DVDApplicationContext.getInstance().getApplicationContext()), "0");
    }


}
