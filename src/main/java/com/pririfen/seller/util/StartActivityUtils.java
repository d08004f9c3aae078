/*
 * Starts a web-page activity, passing the shop domain, a fixed default address, a current address
 * and the session key as intent extras. selectStartActivity builds the current address from the
 * stored shop URL, ensuring a slash between the two parts. selectStartActivityNext picks one of
 * two fixed hosts by DVDDebugToggle.debugContext and does not add FLAG_ACTIVITY_NEW_TASK.
 */
package com.pririfen.seller.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

/**
 * Util-StartActivityUtils
 */
public class StartActivityUtils {

    /**
     * 不带返回值的进行网络页面跳转切换的方法
     *
     * @param acticity 必要参数 点击开启的activity
     * @param url      必要参数 开启申请的网络页面url
     * @param ctx      参数 上下文
     */
    public static void selectStartActivity(@Nullable Class<?> acticity, @Nullable String url, @NonNull Context ctx) {
        // A null class or url returns without starting anything.
        if (acticity == null || url == null) {
            return;
        }
        String shopUrl = LocalUtil.getShopUrl(ctx);
        String sesskey = LocalUtil.getSessKey(ctx);
        Intent intent = new Intent(ctx, acticity);
        intent.putExtra("shop_domain", shopUrl);
        intent.putExtra("defaulturl", "http://www.shop.example/");
        // Example: shop "s" and url "p" give "s/p". A null shop URL gives "null" followed by url,
        // because string concatenation prints null.
        intent.putExtra("cururl", jubgeUrl(shopUrl) + url);
        intent.putExtra("SESSKEY", sesskey);
        // NEW_TASK lets a context that is not an activity start the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ctx.startActivity(intent);
    }

    /**
     * 确保url以/结尾
     *
     * @param shopUrl 待处理字符串
     * @return 返回以/结尾的结果
     */
    @Nullable
    private static String jubgeUrl(@Nullable String shopUrl) {
        // Example: "x" becomes "x/", "x/" stays as it is, and null passes through.
        if (shopUrl == null)
            return null;
        if (!shopUrl.endsWith("/")) {
            shopUrl += "/";
        }
        return shopUrl;
    }

    /**
     * 不带返回值的进行网络页面跳转切换的方法
     *
     * @param activity 必要参数 点击开启的activity
     * @param url      必要参数 开启申请的网络页面url
     * @param context  参数 上下文
     */
    public static void selectStartActivityNext(@Nullable Class<?> activity, @Nullable String url, @NonNull Context context) {
        // Both null checks only log and return.
        if (activity == null) {
            BLog.log("not find class");
            return;
        }
        if (url == null) {
            BLog.log("not find class");
            return;
        }
        String shopUrl = LocalUtil.getShopUrl(context);
        Intent intent = new Intent(context, activity);
        intent.putExtra("shop_domain", shopUrl);
        intent.putExtra("defaulturl", "http://www.shop.example/");
        // The host in cururl depends only on the debug flag, not on the stored shop URL.
        if (DVDDebugToggle.debugContext) {
            intent.putExtra("cururl", "http://s.test-shop.example/" + url);
        } else {
            intent.putExtra("cururl", "http://s.shop.example/" + url);
        }
        intent.putExtra("SESSKEY", LocalUtil.getSessKey(context));
        context.startActivity(intent);
    }



}
