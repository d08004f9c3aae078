/*
 * Starts web page activities and passes the target URL as an extra. selectStartActivity joins the
 * current shop URL, with a trailing slash ensured by jubgeUrl, to a content key and starts the
 * given class in a new task. selectStartActivityNext builds the URL from the shop management base
 * URL instead, and also passes the shop domain, a default URL and the session key. When the class
 * or the path is null, neither method starts anything, and only the second one logs the reason.
 */
package com.pririfen.seller.web.util;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.common.dvdhttp.ServerSetting;
import com.pririfen.seller.global.GlobalConfig;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.util.UserLocalData;

/**
 *         启动逻辑
 */

public class StartActivityUtil {
    /**
     * 选择进入的Activity,以当前店铺地址拼接路径作为cururl<br>
     */
    public static void selectStartActivity(@Nullable Class<?> meKnow, @Nullable String mContentKey, @NonNull Context mC) {
        if (meKnow != null && mContentKey != null) {
            String currentShopUrl = UserLocalData.getInstance().getCurrentShopUrl();
            Intent ii = new Intent(mC, meKnow);
            ii.putExtra("cururl", jubgeUrl(currentShopUrl) + mContentKey);
            // NEW_TASK allows mC to be a non-Activity context, such as the application context.
            ii.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mC.startActivity(ii);
        }
    }

    @Nullable
    public static String jubgeUrl(@Nullable String currentShopUrl) {
        if (currentShopUrl != null) {
            // Appends at most one slash; a null URL is returned unchanged as null.
            if (!currentShopUrl.endsWith("/")) {
                currentShopUrl += "/";
            }
        }
        return currentShopUrl;
    }

    public static void selectStartActivityNext(@Nullable Class<?> eDetail, @Nullable String url, @NonNull Context mC) {
        if (eDetail == null) {

            BLog.log("class is null");
        } else if (url == null) {

            BLog.log("connect path is null");
        } else {
            Intent intent = new Intent(mC, eDetail);
            intent.putExtra("shop_domain", UserLocalData.getInstance().getCurrentShopUrl());
            intent.putExtra("defaulturl", ServerSetting.url("http://shop.example/"));
            // Unlike selectStartActivity, no slash is added between the base URL and url.
            intent.putExtra("cururl", GlobalConfig.getConfig().getBaseShopManegeUrl() + url);
            intent.putExtra("SESSKEY", UserLocalData.getInstance().getCurrentSessionKey());
            mC.startActivity(intent);
        }
    }
}
