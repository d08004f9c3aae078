/*
 * Declares one callback taking a WebView and URL, returning a boolean.
 */
package com.pririfen.seller.util.WebUtil;

import android.webkit.WebView;

public interface IWebViewHelperExpand {
    boolean isOverrideUrlLoding(WebView webView, String url);
}
