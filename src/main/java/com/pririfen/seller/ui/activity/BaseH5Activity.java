/*
 * Hosts a full-screen WebView as the page's success view, wraps it in a WebViewHelper, and
 * forwards the WebView's page, progress, title and error callbacks to abstract hooks that
 * subclasses implement. createSuccessView builds the WebView and passes it to produceWebView,
 * which stores it, creates the helper and installs the clients. loadUrl and syncCookies throw if
 * produceWebView has not run, while the pause, resume, stop, reload, destroy and back helpers
 * quietly do nothing. Between onCreate and onDestroy the activity is registered on the event bus,
 * so a post-login event reloads the page currently shown.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvovio.templibrary.Common.b.EventBusUtil;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.interfaces.IJSBridgeCallBack;
import com.pririfen.seller.login.event.DVDPostLoginEvent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.WebUtil.Method;
import com.pririfen.seller.util.WebUtil.WebViewHelper;
import com.pririfen.seller.video.model.exception.IsNoTimeCallException;

import org.greenrobot.eventbus.Subscribe;

public abstract class BaseH5Activity extends ContentPageActivity implements IActivityLauncher, IJSBridgeCallBack {

    /**
     * Set only by produceWebView and null until then, which is why every helper below checks it or
     * calls checkAfterProduceWebView.
     */
    private WebView webView;
    private WebViewHelper webViewHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy so the subscriber method stops receiving events
        // once the activity is destroyed.
        EventBusUtil.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * Final so the subscription itself cannot be overridden; subclasses change the behaviour
     * through onPostLoginEvent instead.
     */
    @Subscribe
    public final void postLoginEvent(DVDPostLoginEvent event) {
        onPostLoginEvent(event);
    }

    /**
     * By default it reloads whatever URL the WebView currently reports by calling loadUrl with
     * getUrl; it does nothing if no WebView has been produced.
     */
    protected void onPostLoginEvent(DVDPostLoginEvent event) {
        BLog.nLogd(getClass(), "onPostLoginEvent...");
        if (webView != null) {
            String url = webView.getUrl();
            webView.loadUrl(url);
        }
    }

    @Override
    public View createSuccessView() {
        // The view is built with the activity as context and sized MATCH_PARENT both ways, and it
        // goes through produceWebView before it is returned, so the fields and clients are already
        // set.
        WebView webView = new WebView(this);
        webView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        produceWebView(webView);
        return webView;
    }

    /**
     * Subclasses that build their own WebView can call this directly; either way, this is the call
     * that checkAfterProduceWebView requires.
     */
    protected void produceWebView(WebView webView) {
        this.webView = webView;
        // The anonymous helper lets the subclass's isOverrideUrlLoading decide first: true ends
        // the check, and false falls back to the helper's own isOverrideUrlLoding.
        webViewHelper = new WebViewHelper(webView, this, this, this) {
            @Override
            protected boolean isOverrideUrlLoding(Method method) {
                if (BaseH5Activity.this.isOverrideUrlLoading(method)) {
                    return true;
                }
                return super.isOverrideUrlLoding(method);
            }
        };
        // Must come after webViewHelper is assigned, because setClient calls methods on it.
        setClient();
    }


    /**
     * Throws IsNoTimeCallException unless both the WebView and the helper exist, which is why
     * callers must run produceWebView first.
     */
    private void checkAfterProduceWebView() {
        if (webView == null || webViewHelper == null) {
            throw new IsNoTimeCallException("call produceWebView(WebView webView) first", null);
        }
    }

    /**
     * Passes the helper one chrome client and one view client whose callbacks only forward to this
     * activity's abstract hooks.
     */
    private void setClient() {
        webViewHelper.replenishWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                BaseH5Activity.this.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                BaseH5Activity.this.onReceivedTitle(view, title);
            }
        });
        webViewHelper.replenishWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                BaseH5Activity.this.onError(view, failingUrl);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                BaseH5Activity.this.onStarted(view, url);
            }

            @Override
            public void onPageFinished(@NonNull WebView view, String url) {
                // onFinished runs before the title is reported again from view.getTitle(), so
                // subclasses can receive the title both here and from the chrome client's
                // onReceivedTitle.
                BaseH5Activity.this.onFinished(view, url);
                BaseH5Activity.this.onReceivedTitle(view, view.getTitle());
            }
        });
    }

    /**
     * 前提 先调用 produceWebView(WebView webView)
     */
    protected final void syncCookies(String url, boolean appendingHost) {
        checkAfterProduceWebView();
        webViewHelper.synCookies(url, appendingHost);
    }


    protected final void loadUrl(String url) {
        checkAfterProduceWebView();
        webView.loadUrl(url);
    }

    /**
     * This helper and the four after it are null-safe and do nothing if produceWebView has not
     * run.
     */
    protected final void resumeWebView() {
        if (webView != null) {
            webView.onResume();
        }
    }

    protected final void pauseWebView() {
        if (webView != null) {
            webView.onPause();
        }
    }

    protected final void destoryWebView() {
        if (webView != null) {
            webView.destroy();
        }
    }

    protected final void stopWebView() {
        if (webView != null) {
            webView.stopLoading();
        }
    }

    protected final void reLoadWebView() {
        if (webView != null) {
            webView.reload();
        }
    }

    /**
     * 可不前进返回，就返回false
     */
    protected final boolean webViewTryGoBack() {
        // Returns true only when the WebView had history and went back, so a false result tells
        // the caller to handle the back press itself.
        boolean canGoForward = false;
        if (webView != null && webView.canGoBack()) {
            canGoForward = true;
            webView.goBack();
        }
        return canGoForward;
    }

    protected final boolean webViewCanGoBack() {
        return webView != null && webView.canGoBack();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs after super, and is skipped when no helper exists yet.
        if (webViewHelper != null) {
            webViewHelper.onActivityResult(requestCode, resultCode, data);
        }
    }

    //提供的抽象方法
    protected abstract void onStarted(WebView webView, String loadingUrl);

    protected abstract void onFinished(WebView webView, String finishedUrl);

    protected abstract void onError(WebView webView, String failingUrl);

    protected abstract void onProgressChanged(WebView webView, int progress);

    protected abstract void onReceivedTitle(WebView webView, String title);

    /**
     * Returning true claims the navigation; false lets WebViewHelper apply its default handling.
     */
    protected abstract boolean isOverrideUrlLoading(Method method);

    /**
     * Empty default for the JS bridge callback; subclasses override it to handle params and tag
     * sent back from the page.
     */
    @Override
    public void receiverH5Back(String params, int tag) {

    }


}
