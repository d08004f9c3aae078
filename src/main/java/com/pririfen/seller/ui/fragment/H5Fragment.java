/*
 * Web page fragment whose success view is a pull-to-refresh WebView showing the page the subclass
 * names through getDefaultUrl. initData syncs cookies for that URL and loads it after correctUrl
 * rewrites its site root to the user's shop URL. WebView callbacks then move the ContentPage
 * between loading (3), success (2) and error (4). The receivedError flag is cleared at each load
 * and set by onReceivedError; while set, later progress and start events keep showing the error
 * state. Links are routed through a WebViewHelper, which opens http or https links with method
 * code -1 through startDetailActivity.
 */
package com.pririfen.seller.ui.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.URLUtil;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.part.ContentPage;
import com.pririfen.seller.ui.part.TitleBar;
import com.pririfen.seller.util.BLog;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.util.ToastUtils;
import com.pririfen.seller.util.WebUtil.Method;
import com.pririfen.seller.util.WebUtil.WebViewHelper;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshWebView;

public abstract class H5Fragment extends BaseWithTitleFragment implements IActivityLauncher {

    protected PullToRefreshWebView pullToRefreshWebView;
    /**
     * Hides the parent's progressBar; onResume reads it from the host activity's layout, not from
     * the loading view.
     */
    protected ProgressBar progressBar;

    private TitleBar titleBar;

    protected WebView webView;
    /**
     * Cleared in initData before each load and set only by onReceivedError.
     */
    protected boolean receivedError;

    private WebViewHelper webViewHelper;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the host activity to implement ICommonViewAcceptor, since getCommonViewAcceptor
        // returns null otherwise.
        titleBar = getCommonViewAcceptor().getTitleBar();
    }

    @Override
    public void onDestroyView() {
        // Loading stops when the view is torn down, but the WebView object is kept for the cached
        // root.
        webView.stopLoading();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The root view is cached and reused by later onCreateView calls, so the WebView is
        // destroyed only with the fragment.
        if (webView != null) {
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {

        webView.onPause();
        super.onPause();
    }

    @Override
    public void onStop() {
        pullToRefreshWebView.onRefreshComplete();
        super.onStop();
    }

    @Override
    public void onResume() {
        progressBar = getActivity().findViewById(R.id.progressBar1);
        titleBar = getCommonViewAcceptor().getTitleBar();
        // The shared title bar is hidden while this page is shown; nothing in this class shows it
        // again.
        titleBar.fl_titlebar.setVisibility(View.GONE);
        webView.onResume();
        super.onResume();
    }

    @Override
    protected View createSuccessView() {
        pullToRefreshWebView = new PullToRefreshWebView(context, PullToRefreshBase.Mode.PULL_FROM_START);
        webView = pullToRefreshWebView.getRefreshableView();
        produceWebView();
        return pullToRefreshWebView;
    }

    @Override
    public void onClick(View v) {
        if (v == tv_loadagain) {

            // A reload starts only when a network connection is available; otherwise a toast is
            // shown.
            if (NetworkUtils.isConnected(getActivity())) {
                initData();
            } else {
                ToastUtils.showText(getActivity(), "网络连接不可用");
            }

        }

    }

    @Override
    protected void setListener() {
        // Binds the reload label to this fragment's onClick, which adds the connectivity check
        // before reloading.
        tv_loadagain.setOnClickListener(this);
    }

    @Override
    protected void initData() {
        // Cookies are synced for the default URL as given, while the load uses the corrected one.
        webViewHelper.synCookies(getDefaultUrl(), true);
        receivedError = false;
        webView.loadUrl(correctUrl(getDefaultUrl()));
    }

    protected void produceWebView() {
        webViewHelper = new WebViewHelper(webView, getActivity(), this) {
            @Override
            protected boolean isOverrideUrlLoding(@NonNull Method method) {
                String curUrl = method.getCurUrl();
                boolean handle;
                // For example, method -1 with an https link goes to startDetailActivity and
                // returns true, so the WebView does not navigate itself. Any other method code is
                // left to the helper.
                if (method.method == -1 && (URLUtil.isHttpUrl(curUrl) || URLUtil.isHttpsUrl(curUrl))) {
                    H5Fragment.this.startDetailActivity(curUrl, null, 0);
                    handle = true;
                } else {
                    handle = super.isOverrideUrlLoding(method);
                }
                return handle;
            }
        };

        setClient();
    }

    private void setClient() {
        webViewHelper.replenishWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);


                BLog.log("h5text", newProgress + "");


                // Progress above 50 already counts as success. For example, 60 shows the page and
                // ends the refresh, while 30 keeps the loading view.
                if (!receivedError) {
                    if (newProgress > 50) {
                        setPageState(2);
                        pullToRefreshWebView.onRefreshComplete();
                    } else {
                        setPageState(3);
                    }
                } else {
                    // After an error, every progress event ends the refresh and stays on the error
                    // view.
                    pullToRefreshWebView.onRefreshComplete();
                    setPageState(4);
                }
            }
        });

        webViewHelper.replenishWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return H5Fragment.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                H5Fragment.this.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                H5Fragment.this.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                H5Fragment.this.onPageFinished(view, url);
            }
        });
    }


    /**
     * Success is set only when no error was seen, so a failed load stays on the error view after
     * the page finishes.
     */
    protected void onPageFinished(WebView view, String url) {
        if (!receivedError) {
            BLog.log("url:" + url);

            ContentPage page = getContentPage();
            page.setBnState(2);
        }
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {

        int state;
        if (!receivedError)
            state = 3;
        else
            state = 4;

        ContentPage page = getContentPage();
        page.setBnState(state);
    }

    /**
     * The flag is set before loading stops, so any further progress or start callback for this
     * load shows the error state.
     */
    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        receivedError = true;
        pullToRefreshWebView.onRefreshComplete();
        webView.stopLoading();
        setPageState(4);
    }

    /**
     * By default no URL is overridden here; subclasses may override this hook.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    protected abstract String getDefaultUrl();

    /**
     * Launches only when both a class and a non-zero request code are given. The URL goes in the
     * cururl extra, and startActivityForResult also adds the session key.
     */
    protected void startDetailActivity(String url, @Nullable Class<?> cls, int requestCode) {
        if (cls != null && requestCode != 0) {
            Intent intent = new Intent(context, cls);
            intent.putExtra("cururl", url);
            startActivityForResult(intent, requestCode);
        }

    }

    /**
     * Rewrites only when the shop URL is non-empty and the URL contains the default URL. For a
     * shop URL S and path resource P, the fixed site root becomes S if S already ends with P, and
     * S + P otherwise.
     */
    @NonNull
    protected String correctUrl(@NonNull String url) {
        UserContent uc = UserContent.getUserContent(getActivity());
        String shopUrl = uc.getShopUrl();

        if (shopUrl != null && shopUrl.length() > 0 && url.contains(getDefaultUrl())) {
            String path = context.getString(R.string.path);
            url = url.replace("http://bravetime.pririfen.com/", shopUrl.endsWith(path) ? shopUrl : (shopUrl + path));
        }

        return url;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded only once produceWebView has created the helper.
        super.onActivityResult(requestCode, resultCode, data);
        if (webViewHelper != null)
            webViewHelper.onActivityResult(requestCode, resultCode, data);
    }
}
