/*
 * Web page activity that watches for an order-confirmation link and hands it to
 * VerifyOrderActivity instead of loading it. Its WebViewHelper subclass also closes the screen
 * after handling a bridge method whose code is 8, and URLs are used as given without correction.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;
import android.webkit.WebView;

import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.interfaces.IJSBridgeCallBack;
import com.pririfen.seller.util.WebUtil.Method;
import com.pririfen.seller.util.WebUtil.WebViewHelper;

public class OrderDetailBridgeActivity extends H5BranchActivity {
    @Override
    protected boolean shouldOverrideUrlLoading(WebView webView, @NonNull String url) {
        if (url.startsWith("dvd://confirm.order.com?order_id=")) {
            int index = url.indexOf("=");
            String orderId = url.substring(index + 1, url.length());
            Intent intent = new Intent(this, VerifyOrderActivity.class);
            intent.putExtra("voorderid", orderId);
            intent.putExtra("ispaynow", true);
            startActivity(intent);
            // This screen closes, and returning true tells the WebView not to load the link
            // itself.
            finish();
        } else {
            return super.shouldOverrideUrlLoading(webView, url);
        }
        return true;
    }

    @Override
    protected String correctUrl(String url) {
        return url;
    }

    @NonNull
    @Override
    protected WebViewHelper createWebViewHelper(WebView webView, IJSBridgeCallBack webJsBridge, IActivityLauncher activityLauncher) {
        return new WebViewHelper(webView, this, webJsBridge, activityLauncher) {
            @Override
            protected boolean isOverrideUrlLoding(@NonNull Method method) {
                // The base decision is computed first and returned unchanged; code 8 only adds
                // closing the activity.
                boolean iso = super.isOverrideUrlLoding(method);
                if (method.method == 8) {
                    OrderDetailBridgeActivity.this.finish();
                }
                return iso;
            }
        };
    }

    @Override
    protected boolean webViewGoBack() {
        return super.webViewGoBack();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }
}
