// Stand-in for Aliyun HttpDNS's HttpDns: hands out the one resolver service.
package com.alibaba.sdk.android.httpdns;

import android.content.Context;

public class HttpDns {
    private static final HttpDnsService SERVICE = new HttpDnsService();

    public static HttpDnsService getService(Context context, String accountId, String secretKey) {
        return SERVICE;
    }
}
