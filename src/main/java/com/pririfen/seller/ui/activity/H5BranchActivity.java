/*
 * Abstract base for title-bar activities that host one WebView. getExtraValues reads the target
 * URL, a placeholder prefix and the shop domain. createSuccessView builds the WebView and its
 * WebViewHelper and hooks the clients. attachContentPage adds the view, and initData syncs cookies
 * and loads the corrected URL. Page callbacks use a shared receivedError flag to pick page states
 * and the title text. The title-bar icons follow H5UrlUtil rules per URL, or a show bean from the
 * JS bridge. The activity registers with EventBus in onCreate and unregisters in onDestroy,
 * reloading the current page when a post-login event arrives. Subclasses can override URL
 * handling, the page hooks and helper creation.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.lanvovio.templibrary.Common.b.EventBusUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.ViewUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.h5.HeadAndFootShowBean;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.interfaces.IJSBridgeCallBack;
import com.pririfen.seller.login.event.DVDPostLoginEvent;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.H5UrlUtil;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.util.ToastUtils;
import com.pririfen.seller.util.WebUtil.WebViewHelper;

import org.greenrobot.eventbus.Subscribe;

/**
 * 读取URL Activity
 */
public abstract class H5BranchActivity extends BranchWithTitleActivity implements IActivityLauncher, IJSBridgeCallBack {
    /**
     * Set by onReceivedError and cleared by onPageStarted. While it is true, progress maps to
     * state 4, the title shows a fixed no-network text and onPageFinished skips showViews.
     */
    private boolean receivedError;
    protected WebView webView;
    protected String curTitle;
    protected String curUrl;
    /**
     * Placeholder prefix in cururl that correctUrl swaps for the shop domain; it falls back to a
     * fixed scheme URL when the extra is empty.
     */
    protected String defaultUrl;
    /**
     * Comes from the shop_domain extra or UserContent. correctUrl may append the path resource to
     * it, and onClick resolves relative title-bar links against it.
     */
    protected String shopUrl;//购物链接
    /**
     * Created in createSuccessView; setClient, onClick and receiverH5Back all need it to exist
     * first.
     */
    WebViewHelper webViewHelper;


    public String getShopUrl() {
        return shopUrl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Pairs with the unregister in onDestroy, so postLoginEvent gets events only between these
        // two calls.
        EventBusUtil.register(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public final void postLoginEvent(DVDPostLoginEvent event) {
        onPostLoginEvent(event);
    }

    protected void onPostLoginEvent(DVDPostLoginEvent event) {
        BLog.nLogd(getClass(), "onPostLoginEvent...");
        if (webView != null) {
            // Reloads whatever URL the WebView shows now; nothing happens before createSuccessView
            // has built it.
            String url = webView.getUrl();
            webView.loadUrl(url);
        }
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        webView.onPause();
        super.onPause();
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // State 2 is set before the history check, so it applies whether or not the key press
            // is consumed.
            setPageState(2);
            if (webViewGoBack())
                return true;
            // With no history left, the WebView is paused and the key goes on to the base class.
            webView.onPause();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        // This test is not chained to the ones below, so after goHome the click still runs through
        // the remaining checks, none of which match.
        if (v == titleBar.ic_titlebar_home) {
            webViewHelper.goHome();
        }
        if (v == titleBar.ic_titlebar_backup) {
            setPageState(2);
            // Title-bar back walks the WebView history first and closes the activity only when
            // there is none.
            if (!webViewGoBack())
                finish();
        } else if (v == titleBar.ic_titlebar_share) {
            webViewHelper.share();
        } else if (v == reloadButton) {
            if (NetworkUtils.isConnected(getApplicationContext())) {
                // initData syncs cookies again and reloads the corrected cururl.
                initData();
            } else {
                ToastUtils.showText(this, "网络连接不可用");
            }
        }
        // The tag is the btnLink set by showViews(bean); without a tag the button does nothing.
        if (v == titleBar.btn_titlebar_addres && titleBar.btn_titlebar_addres.getTag() != null) {
            String tag = (String) titleBar.btn_titlebar_addres.getTag();
            if (tag.startsWith("http")) {
                webView.loadUrl(tag);
            } else if (tag.startsWith("/")) {
                webView.loadUrl(shopUrl + tag);
            } else if (tag.startsWith("javascript:")) {
                webView.loadUrl(tag);
            } else {
                webView.loadUrl(shopUrl + "/" + tag);
            }
        }
    }

    protected boolean webViewGoBack() {
        boolean result = false;
        // Returns true only when a back step was taken, letting callers decide whether to finish.
        if (webView.canGoBack()) {
            webView.goBack();
            result = true;
        }
        return result;
    }

    @Override
    public void getExtraValues() {
        defaultUrl = getIntent().getStringExtra("defaulturl");
        curUrl = getIntent().getStringExtra("cururl");
        shopUrl = getIntent().getStringExtra("shop_domain");
        final UserContent userContent = UserContent.getUserContent(getApplicationContext());
        // An empty shop_domain extra falls back to the stored shop URL, and an empty prefix to the
        // fixed value, so correctUrl has values to compare.
        if (TextUtils.isEmpty(shopUrl)) {
            shopUrl = userContent.getShopUrl();
        }
        if (TextUtils.isEmpty(defaultUrl)) {
            defaultUrl = "lanvovio://sub";
        }
        BLog.logd("curUrl:%s", curUrl);
    }

    @Override
    protected final View createSuccessView() {
        // Built in code rather than inflated. The helper and clients are attached here, before
        // initData loads any page.
        webView = new WebView(this);
        final ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        webView.setLayoutParams(params);
        webViewHelper = createWebViewHelper(webView, this, this);
        setClient();
        return webView;
    }

    @NonNull
    protected WebViewHelper createWebViewHelper(WebView webView, IJSBridgeCallBack webBridgeCallBack, IActivityLauncher activityLauncher) {
        return new WebViewHelper(webView, this, webBridgeCallBack, activityLauncher);
    }

    @Override
    protected boolean attachContentPage(@NonNull ViewGroup rootView, @NonNull View successView) {
        // Height 0 with weight 1 lets a vertical LinearLayout root give the WebView all the height
        // left by its other children; returning true reports the view as attached.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1.f);
        successView.setLayoutParams(params);
        rootView.addView(successView);
        return true;
    }

    @Override
    protected final void setListener() {
        titleBar.setChildOnClickListener(this);
        reloadButton.setOnClickListener(this);
    }

    @Override
    protected final void initData() {
        // Cookies are synced for the corrected URL before it loads. The two correctUrl calls give
        // the same result, because after the first call shopUrl already ends with the path.
        synCookies(correctUrl(curUrl));
        webView.loadUrl(correctUrl(curUrl));
        titleBar.tv_titlebar_title.setVisibility(View.VISIBLE);
    }

    protected void setTitleVisibile(int visibile) {
        titleBar.tv_titlebar_title.setVisibility(visibile);
    }

    protected void setClient() {
        //WebChromeClient的一些回调方法在这里添加
        webViewHelper.replenishWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress over 50 with no error gives state 2, 50 or less gives state 3, and any
                // progress after an error gives state 4; e.g. progress 80 after onReceivedError
                // still gives state 4.
                if (newProgress > 50 && !receivedError) {
                    setPageState(2);
                } else if (!receivedError) {
                    setPageState(3);
                } else if (receivedError) {
                    setPageState(4);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                H5BranchActivity.this.onReceivedTitle(view, title);
                super.onReceivedTitle(view, title);
            }

        });

        //WebViewClient的一些回调方法在这里添加
        webViewHelper.replenishWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, @NonNull String url) {
                BLog.nLog("url:", H5BranchActivity.this.getClass(), "h5++1" + url);
                return H5BranchActivity.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                H5BranchActivity.this.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onPageFinished(@NonNull WebView view, String url) {
                // The title is read from the finished page before the page hook runs, so the title
                // bar matches the loaded page even if onReceivedTitle did not fire.
                H5BranchActivity.this.onReceivedTitle(view, view.getTitle());
                H5BranchActivity.this.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                H5BranchActivity.this.onPageStarted(view, url, favicon);
            }
        });
    }

    protected void onPageStarted(WebView view, String url, Bitmap favicon) {
        // Each new load clears the error flag, so a retry after a failure can reach state 2 again.
        getContentPage().setBnState(3);
        receivedError = false;
    }

    protected void onPageFinished(WebView view, String url) {
        if (!receivedError) {
            // Title-bar items are re-evaluated only for pages that finished without an error.
            showViews(url);
            getContentPage().setBnState(2);
        }
    }

    protected void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        receivedError = true;
        // Loading stops at the first error, and the page switches to state 4.
        webView.stopLoading();
        setPageState(4);
    }

    protected void onReceivedTitle(WebView view, final String curTitle) {
        // The title is stored even after an error; the title bar then shows the fixed
        // network-unavailable text instead.
        this.curTitle = curTitle;
        if (!receivedError) {
            titleBar.tv_titlebar_title.setText(curTitle);
        } else {
            titleBar.tv_titlebar_title.setText("网络无法访问");
        }
        titleBar.fl_titlebar.invalidate();
    }

    /**
     * The default lets the WebView follow every link; subclasses return true to take over a URL.
     */
    protected boolean shouldOverrideUrlLoading(WebView view, @NonNull String url) {
        return false;
    }

    protected void showViews(@Nullable HeadAndFootShowBean bean) {
        BLog.error(bean + "");
        // A null bean keeps the title bar visible and hides the extra button and all three icons;
        // otherwise each item shows only when its flag equals 1.
        if (bean == null || bean.showHead == 1) {
            titleBar.fl_titlebar.setVisibility(View.VISIBLE);
        } else {
            titleBar.fl_titlebar.setVisibility(View.GONE);
        }
        if (bean != null && bean.showFoot == 1) {
        }
        if (bean != null && bean.btnOnHead == 1) {
            titleBar.btn_titlebar_addres.setVisibility(View.VISIBLE);
            titleBar.btn_titlebar_addres.setText(bean.btnText);
            // The link kept as the tag is what onClick loads when this button is pressed.
            titleBar.btn_titlebar_addres.setTag(bean.btnLink);
        } else {
            titleBar.btn_titlebar_addres.setVisibility(View.GONE);
        }
        if (bean != null && bean.backOnHead == 1) {
            titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
        } else {
            titleBar.ic_titlebar_backup.setVisibility(View.GONE);
        }
        if (bean != null && bean.homeOnHead == 1) {
            titleBar.ic_titlebar_home.setVisibility(View.VISIBLE);
        } else {
            titleBar.ic_titlebar_home.setVisibility(View.GONE);
        }
        if (bean != null && bean.shareOnHead == 1) {
            titleBar.ic_titlebar_share.setVisibility(View.VISIBLE);
        } else {
            titleBar.ic_titlebar_share.setVisibility(View.GONE);
        }
    }

    //是否需要显示控件
    protected void showViews(String url) {
        if (titleBar.fl_titlebar.getVisibility() == View.GONE) {
            titleBar.fl_titlebar.setVisibility(View.VISIBLE);
        }
        // Each title-bar item follows the URL rules in H5UrlUtil, replacing any state set earlier
        // from a bean.
        if (H5UrlUtil.showHead(url)) {
            titleBar.fl_titlebar.setVisibility(View.VISIBLE);
        } else {
            titleBar.fl_titlebar.setVisibility(View.GONE);
        }
        if (H5UrlUtil.showBackup(url)) {
            titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
        } else {
            titleBar.ic_titlebar_backup.setVisibility(View.GONE);
        }
        if (H5UrlUtil.showGoHome(url)) {
            titleBar.ic_titlebar_home.setVisibility(View.VISIBLE);
        } else {
            titleBar.ic_titlebar_home.setVisibility(View.GONE);
        }
        if (H5UrlUtil.showShare(url)) {
            titleBar.ic_titlebar_share.setVisibility(View.VISIBLE);
        } else {
            titleBar.ic_titlebar_share.setVisibility(View.GONE);
        }
    }

    protected String correctUrl(String curUrl) {
        // Rewrites only when shopUrl and defaultUrl are both non-empty and cururl contains the
        // prefix. For example, prefix P, shop S and cururl "P/a" become S + path + "/a". Otherwise
        // cururl comes back unchanged, null included.
        if (shopUrl != null && shopUrl.length() > 0 && defaultUrl != null && defaultUrl.length() > 0) {
            if (curUrl != null && curUrl.contains(defaultUrl)) {
                final String path = getString(R.string.path);
                if (!shopUrl.endsWith(path)) {
                    // This changes the field itself, so later relative links in onClick also use
                    // the domain with the path added.
                    shopUrl = shopUrl + path;
                }
                curUrl = curUrl.replace(defaultUrl, shopUrl);
            }
        }
        return curUrl;
    }

    public final void synCookies(String url) {
        webViewHelper.synCookies(url, false);
    }

    @Override
    public void receiverH5Back(String message, int action) {
        BLog.log("receiverH5Back" + message);
        // Only action 100 is handled: it applies the helper's current show bean to the title bar.
        // Other actions are only logged.
        switch (action) {
            case 100:
                showViews(webViewHelper.getShowBean());
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @NonNull Intent data) {
        if (webViewHelper != null) {
            // The helper sees every result first; only request 10600 is handled here.
            webViewHelper.onActivityResult(requestCode, resultCode, data);
        }
        if (requestCode == 10600) {
            switch (resultCode) {
                // Result 100 opens the payment success page, passing on cururl when present, and
                // closes this activity.
                case 100:
                    Intent intent = new Intent(this, PaySuccessActivity.class);
                    if (data.getStringExtra("cururl") != null) {
                        intent.putExtra("cururl", data.getStringExtra("cururl"));
                    }
                    startActivity(intent);
                    finish();
                    break;
                case 101:
                    // Result 101 opens the order detail page only when cururl is present; this
                    // activity finishes either way.
                    if (data.getStringExtra("cururl") != null) {
                        Intent intent2 = new Intent(this, OrderDetailBridgeActivity.class);
                        if (data.getStringExtra("cururl") != null) {
                            intent2.putExtra("cururl", data.getStringExtra("cururl"));
                        }
                        startActivity(intent2);
                        finish();
                    }
                    finish();
                    break;
                default:
                    break;
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is released and destroyed after the base teardown; EventBus is unregistered
        // last.
        ViewUtil.release(webView);
        webView.destroy();
        EventBusUtil.unregister(this);
    }
}
