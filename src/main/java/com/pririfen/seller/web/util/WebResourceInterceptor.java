/*
 * Contract for replacing WebView resource loads: one entry point takes a bare url, the other a
 * full request, and both implementations here return null to leave a load alone.
 */
package com.pririfen.seller.web.util;

import android.annotation.TargetApi;
import android.os.Build;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebView;

/**
 * 截获实现接口
 */
public interface WebResourceInterceptor {

    WebResourceResponse shouldInterceptUrl(WebView view, String url);

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request);
}
