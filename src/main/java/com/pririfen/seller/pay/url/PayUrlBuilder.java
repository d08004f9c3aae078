/*
 * Builds a payment URL from the stored shop address, the app's path string resource, a channel
 * path and the pay ID.
 */
package com.pririfen.seller.pay.url;

import com.pririfen.common.dvdutils.ResourceUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.util.LocalSettings;

/**
 * url地址创建
 */

public class PayUrlBuilder {

    /**
     * 创建pay url
     *
     * @param payId   支付ID
     * @param payPath 支付路径
     * @return 支付url地址
     */
    public static String buildPayUrl(String payId, String payPath) {
        String domain = LocalSettings.getInstance().getShopUrl();
        String pathStr = ResourceUtils.getString(R.string.path);
        // The path resource is appended only when the domain does not already end with it, so
        // domain D and domain DP both become DP.
        if (!domain.endsWith(pathStr)) {
            domain += pathStr;
        }
        String url = domain + payPath;
        // The pay ID is added as the only query parameter.
        url += "?pay_id=" + payId;
        return url;
    }
}
