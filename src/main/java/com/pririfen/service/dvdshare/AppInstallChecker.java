/*
 * Reports whether QQ or WeChat is installed by looking up each app's package name through the
 * package manager.
 */
package com.pririfen.service.dvdshare;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * <p>Function:AppInstallChecker
 * <p>检查分享目标应用（QQ、微信）是否已安装
 */
class AppInstallChecker {

    static boolean isQQInstalled(Context context) {
        return isInstalled(context, "com.tencent.mobileqq");
    }

    static boolean isWeChatInstalled(Context context) {
        return isInstalled(context, "com.tencent.mm");
    }

    /**
     * A missing package throws NameNotFoundException, which becomes false; any other exception
     * from the lookup reaches the caller.
     */
    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
