/*
 * Loads the page named by the intent's "mEBookUrl" extra into an X5 WebView and keeps the native
 * back bar, a loading dialog and the back key in step with the page on screen. onCreate runs
 * initView, which finds the views and installs settings and client callbacks, and then initData,
 * which starts the first load. The page callbacks show the dialog when a load starts and hide it
 * past 40 percent progress or on any error. They also record the latest URL in currentUrl.
 * onKeyDown reads currentUrl to decide between finish and web history.
 */
package com.pririfen.seller.ui.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDLog;
import com.pririfen.seller.ui.view.LoadingDialog;
import com.pririfen.seller.web.util.WebViewHelper;
import com.tencent.smtt.export.external.interfaces.WebResourceError;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.util.Map;

/**
 * Full-screen web reader for the URL passed in the "mEBookUrl" extra. The native back bar appears
 * only on four fixed entry pages. On those pages the back key closes the screen instead of stepping
 * back through web history.
 */
public class EBookActivity extends BaseActivity {
    private WebView webView;

    private RelativeLayout backLayout;

    /**
     * Created in initView before any load starts, so the null checks in the callbacks only matter
     * if a callback arrives before initView.
     */
    private LoadingDialog loadingDialog;
    // 当前请求的URL
    private String currentUrl;

    private void initWebViewListeners() {
        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The check is strict: the dialog closes on the first report above 40, for example
                // 41, and stays open at exactly 40.
                if (newProgress > 40) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                }
            }

        });
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void doUpdateVisitedHistory(WebView webView,
                                               String url, boolean isReload) {
                // This runs on every history change, including goBack, so the bar also follows
                // backward steps that never pass through shouldOverrideUrlLoading. The match uses
                // contains, so a URL that adds a query after one of these fragments still counts
                // as an entry page.
                if (url.contains("http://www.zqread.com:9000/bookShelf/getBookShelfList.htm")
                        || url.contains("http://www.zqread.com:9000/classify/qryBookClassifyList.htm")
                        || url.contains("http://www.zqread.com:9000//bookCity/home.htm;")
                        || url.contains("http://www.zqread.com:9000/userLoginAuthentication.htm")) {
                    backLayout.setVisibility(View.VISIBLE);
                } else {
                    backLayout.setVisibility(View.GONE);
                }
                // The visibility is set before the parent call, so the bar is updated even if the
                // parent method does nothing.
                super.doUpdateVisitedHistory(webView,url,isReload);
            }

            @Override
            public void onPageStarted(WebView view, String url,
                                      Bitmap favicon) {
                if (loadingDialog != null) {
                    loadingDialog.show();
                }
                super.onPageStarted(view, url, favicon);
            }


            @Override
            public void onReceivedError(WebView view,
                                        WebResourceRequest request, WebResourceError error) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onReceivedError(view, request, error);
            }

            @Override
            public void onReceivedHttpError(WebView view,
                                            WebResourceRequest request, WebResourceResponse errorResponse) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The same four fragments appear in doUpdateVisitedHistory and onKeyDown; editing
                // one list without the others puts the back bar and the back key out of step.
                if (url.contains("http://www.zqread.com:9000/bookShelf/getBookShelfList.htm")
                        || url.contains("http://www.zqread.com:9000/classify/qryBookClassifyList.htm")
                        || url.contains("http://www.zqread.com:9000//bookCity/home.htm;")
                        || url.contains("http://www.zqread.com:9000/userLoginAuthentication.htm")) {
                    backLayout.setVisibility(View.VISIBLE);
                } else {
                    backLayout.setVisibility(View.GONE);
                }
                // currentUrl is updated before the load starts, so a back press during the load
                // acts on the new page.
                currentUrl = url;
                // Returning false lets the WebView load the URL itself instead of handing it to
                // the app.
                return false;
            }

        });
    }

    private void initWebSettings() {
        // 触摸焦点起作用
        webView.requestFocusFromTouch();
        // 取消滚动条
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);

        WebSettings settings = webView.getSettings();
        // Together with overview mode, this lays out a wide page at its full width and then zooms
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
    }

    private void initData() {
        String mEBookUrl = getIntent().getStringExtra("mEBookUrl");
        // With no extra, nothing loads and currentUrl stays null, so onKeyDown leaves the back key
        // to default handling.
        if(mEBookUrl != null){
            // The extra headers come from the same URL that is being loaded.
            Map<String, String> headers = WebViewHelper.getHeadersWithReferer(mEBookUrl);

            webView.loadUrl(mEBookUrl, headers);
        }
        currentUrl = mEBookUrl;
        DVDLog.d("read", "mEBookUrl :" + mEBookUrl);
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.id_eBook_webView);
        loadingDialog = new LoadingDialog(this);

        backLayout = findViewById(R.id.id_eBook_back);
        backLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Settings and callbacks are in place before initData calls loadUrl, so the first page
        // already gets the dialog and back-bar handling.
        initWebSettings();
        initWebViewListeners();
    }


    protected boolean goBackIfPossible() // 当webview里面存在网页记录的情况下不能主动finishActivity.
    {
        // Returns true only when a web history step was taken, which tells onKeyDown the key press
        // is handled.
        if (webView.canGoBack()) {
            webView.goBack(); // goBack()表示返回WebView的上一页面
            return true;
        } else {
            return false;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ebook);
        initView();
        initData();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys other than back, or back before a URL is known, get default key handling.
        if (keyCode != KeyEvent.KEYCODE_BACK || currentUrl == null) {
            return super.onKeyDown(keyCode, event);
        }
        // Only the back key reaches this branch. On an entry page the screen
        // closes; elsewhere web history is tried first.
        if (currentUrl.contains("http://www.zqread.com:9000/bookShelf/getBookShelfList.htm")
                || currentUrl.contains("http://www.zqread.com:9000/classify/qryBookClassifyList.htm")
                || currentUrl.contains("http://www.zqread.com:9000//bookCity/home.htm;")
                || currentUrl.contains("http://www.zqread.com:9000/userLoginAuthentication.htm")) {
            finish();
            return true;
        } else {
            // On a page that is not an entry page with no history left, the key falls through to
            // the activity's default handling.
            if (goBackIfPossible()) {
                return true;
            } else {
                super.onKeyDown(keyCode, event);
                return super.onKeyDown(keyCode, event);
            }
        }

    }


}
