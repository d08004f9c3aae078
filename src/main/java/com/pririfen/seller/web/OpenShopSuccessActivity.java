/*
 * Shows the order-success page "o-s-<orderId>.html" with the title bar hidden and a loading
 * dialog. onCreate starts the load and swaps in a web view client whose page start, finish and
 * error callbacks drive the dialog and the content or error views. onDestroy dismisses the dialog,
 * and the back key is swallowed so the page cannot be left with it.
 */
package com.pririfen.seller.web;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.web.util.WebUrlUtil;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class OpenShopSuccessActivity extends H5BrowserActivity {
    public static final String ORDER_ID = "orderId";
    private LoadingDialog loadingDialog;
    private String orderId;

    private void loadSuccessPage() {
        loadingDialog = new LoadingDialog(this);
        loadingDialog.show();
        titleBarParent.setVisibility(View.GONE);
        // A missing extra gives the path "o-s-null.html".
        orderId = getIntent().getStringExtra(ORDER_ID);
        String path = "o-s-" + orderId + ".html";
        webView.loadUrl(WebUrlUtil.buildFullUrl(path));
        webViewHelper.setViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                showContent();
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                resetLoadState();
                showHead();
                // isFinishing avoids showing the dialog over a closing activity.
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                showErrorPage();
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                showErrorPage();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadSuccessPage();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Nulled after dismissing so later page callbacks skip the dialog.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is always reported as handled. Other keys go to the parent.
        return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
    }
}
