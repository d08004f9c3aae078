/*
 * Uses a full-size WebView as the success view inside the pull-to-refresh page. The WebView
 * receives its layout params first and is then passed to produceWebView, where the subclass must
 * configure it before it is shown.
 */
package com.lanvovio.templibrary.Common.UI.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

public abstract class PtrWebViewCubeFragment extends PtrCubeFragment {

    @Override
    public View createSuccessView() {
        WebView webView = new WebView(getContext());
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        webView.setLayoutParams(params);
        produceWebView(webView);
        return webView;
    }

    /**
     * Called again for each new WebView, every time createSuccessView runs.
     */
    protected abstract void produceWebView(WebView webView);
}
