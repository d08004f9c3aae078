/*
 * Serves image requests for configured static-resource hosts from a local cache and leaves every
 * other request to the WebView. shouldInterceptRequest keeps only requests whose host is in the
 * static resource set from LocalSettingsUtil and whose URL looks like an image. It keys the cache
 * entry by the MD5 of the full URL, registers that entry and loads it. Returning null, which
 * happens for other requests and after any exception, makes the WebView fetch the resource
 * normally. The URL loading and resource load hooks only defer to the base class.
 */
package com.pririfen.seller.web.util;

import android.util.Log;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pririfen.seller.util.LocalSettingsUtil;
import com.pririfen.common.dvdutils.crypto.CryptoUtils;

import java.util.Set;

public class DVDWebViewClient extends WebViewClient {
    private static final String LOG_TAG = "DVDWebViewClient";
    /**
     * One cache per client, shared by all requests this client intercepts.
     */
    private DVDUrlCache dvdUrlCache;

    public DVDWebViewClient() {
        dvdUrlCache = new DVDUrlCache();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onLoadResource(WebView view, String url) {

        super.onLoadResource(view, url);
    }

    // 静态图片资源走本地缓存
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        WebResourceResponse response = null;
        String key = null;
        String host = request.getUrl().getHost();
        String url = null;

        // A URL with no authority has a null host and is never cached.
        if (host != null && isPicUrl(host)) {
            url = request.getUrl().toString();
            try {
                key = getResourcesFileName(url);
                if (key != null && !"".equals(key)) {
                    // The last argument, 2592000000, is 30 days expressed in milliseconds; the
                    // request's Accept header is passed along with the UTF-8 encoding.
                    dvdUrlCache.register(url, key, request.getRequestHeaders().get("Accept"), "UTF-8", 2592000000L);
                    response = dvdUrlCache.load(url);
                }
            } catch (Exception e) {
                // Any failure is logged and the null response falls through, so the page still
                // loads from the network.
                Log.e(LOG_TAG, "", e);
            }
        }
        return response;
    }

    private String getResourcesFileName(String url) {
        if (url == null || "".equals(url)) return null;
        if (isPic(url)) {
            // The MD5 of the full URL, query included, is the cache key, so the same image with
            // different query strings gets separate entries.
            return CryptoUtils.md5(url);
        }
        return null;
    }

    private boolean isPic(String url) {
        if (url != null) {
            int index = url.lastIndexOf(".");
            if (index != -1) {
                String suffix = url.substring(index).toLowerCase();
                if (suffix.contains("jpg") || suffix.contains("png") || suffix.contains("jpeg") || suffix.contains("webp")) {
                    return true;
                }
            }
        }
        return false;
    }

    // 判断host是否是图片静态资源地址。
    private boolean isPicUrl(String url) {
        Set<String> staticResources = LocalSettingsUtil.getInstance().getStaticResources();
        // An empty or missing host set turns caching off for every request.
        if (staticResources == null || staticResources.size() <= 0) {
            return false;
        }
        for (String hose : staticResources) {
            // Hosts are compared exactly and case-sensitively, with no subdomain matching.
            if (url.equals(hose)) {
                return true;
            }
        }
        return false;

    }
}
