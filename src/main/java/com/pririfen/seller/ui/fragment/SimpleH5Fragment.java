/*
 * Shows a web page and maps the WebView's loading events to page states. The success view is shown
 * as soon as loading reaches half progress, and the error view is shown on a load error. The
 * fragment view is created once and reused, and a delayed auto refresh is requested each time the
 * view is handed out.
 */
package com.pririfen.seller.ui.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.util.WebUtil.Method;

public class SimpleH5Fragment extends H5V4Fragment implements IActivityLauncher {

    protected static int STATE_START = 1;
    protected static int STATE_FINISH_HALF = 2;
    protected static int STATE_FINISH = 3;
    protected static int STATE_ERROR = 4;
    /**
     * Progress percentage at or above which the page counts as loaded.
     */
    protected static int SUCCESS_PER = 50;


    View fragmentView;
    /**
     * Starts at 0, which matches none of the states, so progress reported before onStarted is
     * ignored.
     */
    private int webViewState;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (this.fragmentView == null) {
            this.fragmentView = this.createView(inflater, container, savedInstanceState);
        } else {
            ViewUtil.release(this.fragmentView);
        }

        // Runs on every onCreateView, including when the kept view is reused.
        autoRefresh(300L);
        return this.fragmentView;
    }

    @Override
    protected boolean isOverrideUrlLoading(@NonNull Method method) {
        return false;
    }

    @Override
    protected void onProgressChanged(WebView view, int newProgress) {
        showStatus("onProgressChanged:" + newProgress);
        // Only the first report at or above 50 after a start counts. With state START, progress 30
        // does nothing; progress 55 moves the state to FINISH_HALF and shows success; a later 80
        // does nothing because the state is no longer START.
        if (webViewState == STATE_START && newProgress >= SUCCESS_PER) {
            webViewState = STATE_FINISH_HALF;
            getPage().showSuccess();
            refreshComplete();
        }
    }

    @Override
    protected void onStarted(WebView view, String url) {
        showStatus("onStarted:" + webViewState);
        // Every new load resets the state, so an earlier error no longer blocks the success view.
        webViewState = STATE_START;
    }

    @Override
    protected void onFinished(WebView view, String url) {
        showStatus("onFinished:" + webViewState);
        // An error state is kept so a finish after an error is not recorded as success, but
        // refreshComplete still runs in both cases.
        if (webViewState != STATE_ERROR) {
            webViewState = STATE_FINISH;
        }
        refreshComplete();
    }

    @Override
    protected void onError(WebView view, String description) {
        showStatus("onError:" + webViewState);
        // The state stays ERROR until the next onStarted.
        webViewState = STATE_ERROR;
        getPage().showError();
    }
}
