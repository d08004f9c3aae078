/*
 * WebView fragment built on a pull-to-refresh web base class. Once the base class hands over its
 * WebView through produceWebView, a WebViewHelper is wrapped around it, and its chrome and page
 * callbacks are forwarded to abstract hooks the subclass implements. syncCookies and loadUrl throw
 * IsNoTimeCallException if produceWebView has not run yet. For link handling the subclass is asked
 * first, and the helper decides only when the subclass returns false.
 */
package com.pririfen.seller.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvovio.templibrary.Common.UI.Fragment.PtrWebViewCubeFragment;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.util.WebUtil.Method;
import com.pririfen.seller.util.WebUtil.WebViewHelper;
import com.pririfen.seller.video.model.exception.IsNoTimeCallException;

import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class H5V4Fragment extends PtrWebViewCubeFragment implements IActivityLauncher {


    private WebView webView;
    private WebViewHelper webViewHelper;

    public WebView getWebView() {
        return webView;
    }

    public WebViewHelper getWebViewHelper() {
        return webViewHelper;
    }

    @Override
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // The refresh check uses the WebView once it exists, and otherwise the content view passed
        // in.
        return super.checkCanDoRefresh(frame, webView != null ? webView : content, header);
    }

    @Override
    protected final void produceWebView(WebView webV) {
        webView = webV;
        webViewHelper = new WebViewHelper(webV, getActivity(), this) {
            @Override
            protected boolean isOverrideUrlLoding(Method method) {
                return (H5V4Fragment.this.isOverrideUrlLoading(method)) ? true : super.isOverrideUrlLoding(method);
            }
        };
        setClient();
    }

    private void checkAfterProduceWebView() {
        // Both the WebView and the helper must be set; either one being null means produceWebView
        // has not run.
        if(webView == null || webViewHelper == null )
            throw new IsNoTimeCallException("call produceWebView(WebView webView) first", null);
    }

    protected final void syncCookies(String url, boolean force){
        checkAfterProduceWebView();
        webViewHelper.synCookies(url, force);
    }

    private void setClient() {
        webViewHelper.replenishWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                H5V4Fragment.this.onProgressChanged(view, newProgress);
            }
        });

        // Only error, page start and page finish are forwarded. From an error, only the view and
        // failing URL reach onError; the code and description are dropped.
        webViewHelper.replenishWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                H5V4Fragment.this.onError(view, failingUrl);
            }
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                H5V4Fragment.this.onStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                H5V4Fragment.this.onFinished(view, url);
            }
        });
    }

    protected void loadUrl(String url) {
        // The status message is shown before the check, so it appears even when the check throws.
        showStatus("loadUrl...url:"+url);
        checkAfterProduceWebView();
        webView.loadUrl(url);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarded only once produceWebView has created the helper.
        if(webViewHelper != null)
            webViewHelper.onActivityResult(requestCode,resultCode,data);
    }

    protected abstract boolean isOverrideUrlLoading(Method method);
    protected abstract void onProgressChanged(WebView view, int newProgress);
    protected abstract void onError(WebView view, String failingUrl);
    protected abstract void onStarted(WebView view, String url);
    protected abstract void onFinished(WebView view, String url);



}
