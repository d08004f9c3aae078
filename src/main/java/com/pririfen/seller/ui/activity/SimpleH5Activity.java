/*
 * Shows web content in a ContentPage and switches that page to success or error from the web
 * view's callbacks, tracked in one state value. A load sets the start state, and crossing half
 * progress shows the content before the load completes. An error shows the error view and is kept
 * when the load later finishes.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pririfen.seller.view.ContentPage;
import com.pririfen.seller.util.WebUtil.Method;

public class SimpleH5Activity extends BaseH5Activity {

    //webViewState webView状态
    protected static int STATE_START = 1;
    protected static int STATE_FINISH_HALF = 2;
    protected static int STATE_FINISH = 3;
    protected static int STATE_ERROR = 4;
    /**
     * Progress percentage at which a starting load counts as successful.
     */
    protected static int SUCCESS_PER = 50;

    /**
     * Starts at 0, which matches no state, so progress before onStarted changes nothing.
     */
    private int webViewState;

    @NonNull
    @Override
    protected View createContentView(Bundle savedInstanceState) {
        ContentPage contentPage = new ContentPage(getApplicationContext());
        contentPage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        produceContentPage(contentPage);
        return contentPage;
    }

    @Override
    protected boolean isOverrideUrlLoading(Method method) {
        return false;
    }

    @Override
    protected void onProgressChanged(WebView view, int newProgress) {
        // Acts only in the start state, so success is shown once per load: at 30 nothing happens,
        // at 60 the state moves on and success shows, at 90 the state no longer matches.
        if (webViewState == STATE_START) {
            if (newProgress >= SUCCESS_PER) {
                webViewState = STATE_FINISH_HALF;
                getContentPage().showSuccess();
            }
        }
    }

    @Override
    protected void onReceivedTitle(WebView view, String title) {
    }

    @Override
    protected void onStarted(WebView view, String url) {
        webViewState = STATE_START;
    }

    @Override
    protected void onFinished(WebView view, String url) {
        // Keeps the error state, so a failed load is never marked finished.
        if (webViewState != STATE_ERROR) {
            webViewState = STATE_FINISH;
        }
    }

    @Override
    protected void onError(WebView view, String reponseData) {
        webViewState = STATE_ERROR;
        getContentPage().showError();
    }
}
