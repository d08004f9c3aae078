package com.pririfen.service.push.mipush;

import android.app.ActivityManager;
import android.content.Context;
import android.util.Log;

import com.xiaomi.mipush.sdk.e_2;
import com.xiaomi.mipush.sdk.f_2;

import java.util.List;

public class MiPushManager {

    /**
     * True only when the entry for this pid has the package name itself as its process name. A
     * process such as "pkg:remote" returns false, as does a null process list.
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


    /**
     * Initializes only in the main process, so other processes of the app skip setup. Returns
     * whether setup ran.
     */
    public static boolean registerXiaomiPush(Context context) {
        boolean shouldInitMiPush = isAppProcessRunning(context);

        Log.i("MiPushManager", "registerXMPush: "+shouldInitMiPush);
        if (shouldInitMiPush) {
            f_2.J(context, "YOUR_MIPUSH_APP_ID",
                    "YOUR_MIPUSH_APP_KEY");
            // Both logger callbacks only write debug-level Logcat entries.
            e_2.d(context, new c.i.a.a.c.a() {

                @Override
                public void a(String content, Throwable t) {
                    //写日志
                    Log.d("MiPushManager", content, t);
                }

                @Override
                public void b(String content) {
                    //写日志
                    Log.d("MiPushManager", content);
                }
            });

            return true;
        }
        return false;
    }
}
