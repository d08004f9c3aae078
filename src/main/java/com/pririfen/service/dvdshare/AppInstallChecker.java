package com.pririfen.service.dvdshare;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Whether the apps a share hands files to are installed.
 */
final class AppInstallChecker {
    private AppInstallChecker() {
    }

    static boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
