/*
 * Registers Xiaomi push only when the calling process is the app's main process. That is a running
 * process whose pid is this one and whose name equals the package name. After registering, the
 * SDK's log output is sent to Logcat under the MiPushManager tag. The return value tells whether
 * registration was requested.
 */
package com.pririfen.service.push.mipush;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;
import com.xiaomi.mipush.sdk.Logger;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.List;

public class MiPushManager {

    /**
     * Returns false if ActivityManager is unavailable or the process list is null. In a secondary
     * process, named as the package plus a suffix, the pid entry matches but the name does not, so
     * the result is false.
     */
    private static boolean isAppProcessRunning(Context context) {

        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null) {
            List<ActivityManager.RunningAppProcessInfo> list = manager.getRunningAppProcesses();
            if (list == null) {
                return false;
            }
            String packageName = context.getPackageName();
            int myPid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo info : list) {
                if (info.pid == myPid && packageName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }


    public static boolean registerXiaomiPush(Context context) {
        boolean shouldInitMiPush = isAppProcessRunning(context);

        Log.i("MiPushManager", "registerXMPush: "+shouldInitMiPush);
        if (shouldInitMiPush) {
            MiPushClient.registerPush(context, "YOUR_MIPUSH_APP_ID",
                    "YOUR_MIPUSH_APP_KEY");
            Logger.setLogger(context, new LoggerInterface() {

                @Override
                public void log(String content, Throwable t) {
                    //写日志
                    Log.d("MiPushManager", content, t);
                }

                @Override
                public void log(String content) {
                    //写日志
                    Log.d("MiPushManager", content);
                }
            });

            // True only means registerPush was called; the outcome arrives later in
            // MiPushReceiver's command callbacks.
            return true;
        }
        return false;
    }
}
