/*
 * Embeds a web page in the feed and resizes the item to the page's content height. Each bind
 * replaces the WebView with a fresh hidden one, registers a JavaScript bridge and loads the body's
 * url. When the page finishes, injected script reports document.body.offsetHeight through the
 * bridge, which posts it to the item so applyMeasuredHeight can show and size the views. Page
 * actions arrive through dispatchH5Method, which either shares or forwards a url to the feed
 * executor. The launcher and the bridge reach the activity and this item only while attached.
 */
package com.pririfen.seller.template.item;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.ActivityLauncher;
import com.pririfen.seller.template.bean.FeedItemBodyData;
import com.pririfen.seller.web.util.H5Method;
import com.pririfen.seller.web.util.H5MethodDispatcher;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemCommand;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;
import com.pririfen.service.dvdfeedlist.item.base.BaseFeedItem;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/**
 * Description:
 *         首页 在baseView 的基础上 添加了 一个 WebView
 *
 */

public class BdWeb0FeedItem extends BaseFeedItem<FeedItemBodyData> implements H5MethodDispatcher {

    private WebView webView;
    private String url;
    private WebViewHelper webViewHelper;
    private OffsetHeightBridge offsetBridge;
    private DetachableActivityLauncher activityLauncher;

    public BdWeb0FeedItem(Context context) {
        super(context);
        setContentView(R.layout.index_entire_bd_web_0_layout);
        FrameLayout mainLayout = findViewById(R.id.fl_main);
        // The constructor context is cast to Activity, so this item can only be created with an
        // Activity context; any other context throws ClassCastException.
        activityLauncher = new DetachableActivityLauncher((Activity) context);
        // Both objects are created once per view, detached in onDetachedFromWindow and reattached in
        // onAttachedToWindow. While detached, neither the page nor JavaScript can reach the activity or this item.
        offsetBridge = new OffsetHeightBridge(this);
    }

    /**
     * 改变 view 的高度
     *
     * @param height 高度
     */
    private void setViewHeight(int height, View view) {
        // Reuses the view's existing layout params, so the view must already have them; only the
        // height is changed.
        ViewGroup.LayoutParams params = view.getLayoutParams();
        params.height = height;
        view.setLayoutParams(params);
    }

    @Override
    public boolean dispatchH5Method(H5Method h5Method) {
        // Type 2 shares the current page, and -1 turns the page's curUrl into a feed command; any
        // other type returns false and is left to the caller.
        switch (h5Method.type) {
            case 2:
                // A failure from the cast or the share is logged, and the call is still reported
                // as handled.
                try {
                    Activity activity = (Activity) getContext();
                    webViewHelper.shareFromPage(activity);
                } catch (Exception e) {
                    Log.e("BdWeb0", "isOverrideUrlLoding: ", e);
                }
                return true;
            case -1:
                FeedItemCommand feedItemCommand = new FeedItemCommand();
                feedItemCommand.setContent(h5Method.curUrl);
                feedExecutor.onCommand(feedItemCommand);
                return true;
            default:
                return false;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restores what onDetachedFromWindow cleared, taking the activity again from the view's
        // context.
        activityLauncher.activity = (Activity) getContext();
        offsetBridge.owner = this;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (activityLauncher != null) {
            activityLauncher.detach();
        }
        if (offsetBridge != null) {
            offsetBridge.detach();
        }
    }

    @Override
    protected void onContentBound(FeedItemContent content, FeedItemBodyData bodyData) {
        super.onContentBound(content, bodyData);
        //正文区域绑定 webView，高度在页面加载完后修改
        if (webView != null) {
            ((ViewGroup) getContentView()).removeView(webView);
            webView.destroy();
        }
        webView = new WebView(getContext());
        webView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        // Stays hidden until applyMeasuredHeight makes it visible, or for good if the url is empty
        // or loading fails.
        webView.setVisibility(GONE);
        ViewGroup contentView = (ViewGroup) getContentView();
        contentView.addView(webView);
        // The helper gets the detachable launcher, so activity starts requested by the page stop
        // once the item is detached.
        webViewHelper = new WebViewHelper(webView, getContext(), activityLauncher);
        webViewHelper.setH5Dispatcher(this);
        webViewHelper.setViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String s) {
                // Uses the field, which is the newest WebView; the script calls the bridge
                // registered as OffsetHeightGetter with the body height in CSS pixels.
                BdWeb0FeedItem.this.webView.loadUrl("javascript:OffsetHeightGetter.toGetOffsetHeight(document.body.offsetHeight)");
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Resolves to the outer item because WebViewClient has no setVisibility, so a load
                // error hides the whole feed item.
                setVisibility(GONE);
            }

            @Override
            public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
                setVisibility(GONE);

            }
        });
        // The name must match the object called by the script injected in onPageFinished.
        webView.addJavascriptInterface(offsetBridge, "OffsetHeightGetter");
        // The page comes from the bound data. When url is empty nothing is loaded, and the WebView stays GONE.
        url = bodyData.getUrl();
        if (!StringUtils.isEmpty(url)) {
            // The loaded address is the shop url built from the bound one, sent with referer
            // headers from WebViewHelper.
            String shopUrl = WebUrlUtil.buildShopUrl(url);
            Map<String, String> referer = WebViewHelper.getHeadersWithReferer(shopUrl);
            webView.loadUrl(shopUrl, referer);
        }

    }

    /**
     * 赋值高度给 webView
     *
     * @param offsetHeight webViewOffsetHeight
     */
    public void applyMeasuredHeight(int offsetHeight) {
        // The WebView is made visible even for heights of 0 or less, but in that case no height is
        // changed. For example, 480 sets the content view, the WebView and this item all to 480
        // times the screen density.
        webView.setVisibility(VISIBLE);
        if (offsetHeight > 0) {
            offsetHeight = Math.round(offsetHeight * getResources().getDisplayMetrics().density);
            setViewHeight(offsetHeight, getContentView());
            setViewHeight(offsetHeight, webView);
            setViewHeight(offsetHeight, BdWeb0FeedItem.this);

        }

    }

    /**
     * Created for the bd_web_0 template; binds any body.
     */
    @Override
    public boolean acceptContent(FeedItemContent content, FeedItemBodyData bodyData) {
        // The list gives this item only bd_web_0 bodies, so each binds and loads its url.
        return true;
    }

    /**
     * 持有 activity，解绑后不再启动页面
     */
    static class DetachableActivityLauncher implements ActivityLauncher {
        /**
         * Null after detach; both start methods then drop the intent without starting anything.
         */
        private Activity activity;

        public DetachableActivityLauncher(Activity activity) {
            this.activity = activity;
        }

        public void detach() {
            activity = null;
        }

        @Override
        public void startActivity(Intent intent) {
            if (activity != null) {
                activity.startActivity(intent);
            }
        }

        @Override
        public void startActivityForResult(Intent intent, int requestCode) {
            if (activity != null) {
                activity.startActivityForResult(intent, requestCode);
            }
        }
    }

    static class OffsetHeightBridge {

        /**
         * Package-visible so onAttachedToWindow can point it back at the item after a detach.
         */
        BdWeb0FeedItem owner;

        public OffsetHeightBridge(BdWeb0FeedItem owner) {
            this.owner = owner;
        }

        public void detach() {
            owner = null;
        }

        @JavascriptInterface
        public void toGetOffsetHeight(final String height) {
            // owner is read once into a local, so a detach between the check and the post cannot
            // null it here; the height is then applied on the item's thread through post.
            final BdWeb0FeedItem item = owner;
            if (item != null) {
                item.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            // A non-numeric height such as "abc" fails to parse and is only
                            // logged, so nothing is resized or shown.
                            int offsetHeight = Integer.parseInt(height);
                            item.applyMeasuredHeight(offsetHeight);
                        } catch (Exception e) {
                            Log.e("BdWeb0", "toGetOffsetHeight: ", e);
                        }
                    }
                });
            }
        }
    }
}
