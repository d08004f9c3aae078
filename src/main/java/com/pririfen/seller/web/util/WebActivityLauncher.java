/*
 * Starts a given activity with a URL formed by prefixing a relative path with the session's shop
 * URL.
 */
package com.pririfen.seller.web.util;

import android.content.Context;
import android.content.Intent;

import com.pririfen.seller.util.UserSession;

public class WebActivityLauncher {
    /*
        只适合相对于ShopUrl的路径, 表示shopUrl的链接启动webActivity.
     */

    public static String appendSlash(String url) {
        if (url == null) return null;
        return url.endsWith("/") ? url : (url + "/");
    }

    public static void startWebActivity(Class<?> cls, String url, Context context) {
        if (cls == null) return;
        if (url == null) return;
        final String preUrl = UserSession.getInstance().getShopUrl();
        // 开启webActivity
        final Intent intent = new Intent(context, cls);
        intent.putExtra("cururl", appendSlash(preUrl) + url);
        // NEW_TASK lets a non-activity context start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
