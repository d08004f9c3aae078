/*
 * Package-private callback receiving a WebView, URL and parsed Method.
 */
package com.pririfen.seller.util.WebUtil;

import android.webkit.WebView;

interface WebVewListener{

    boolean onOverrideUrlLoading(WebView view, String url,Method method);

}
