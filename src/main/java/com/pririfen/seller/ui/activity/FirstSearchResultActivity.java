/*
 * Shows product search results in a WebView and returns the typed search text to the caller. With
 * a connection, onCreate builds the result layout, applies WebView settings and clients, copies
 * the "editText" extra into the title field and loads the "cururl" extra if it is an http(s) URL.
 * Without one, it shows an error layout whose reload button repeats that setup and loads the
 * shop's goods_search.html instead. Every link the page opens goes through
 * shouldOverrideUrlLoading. That method either broadcasts a jump to the index, reloads a rewritten
 * redirect in place, or opens IndexDetailActivity. The back key and the title-bar views end the
 * page, some of them handing back the field text under result code RESULT.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririfen.seller.R;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.index.activity.SearchActivity;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.DVDDebugToggle;
import com.pririfen.seller.util.LocalUtil;
import com.pririfen.common.dvdutils.NetworkUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

// 商品搜索结果页面
public class FirstSearchResultActivity extends BaseActivity {
    /**
     * Renders the result page; shouldOverrideUrlLoading handles every link clicked in it.
     */
    private WebView webViewResult;
    private TextView editTextSearch;
    /**
     * Launching Intent. It stays null while the offline error layout is shown and the reload
     * button has not yet succeeded, which is why onKeyDown checks it.
     */
    private Intent mIntent;
    private ProgressBar progressBar;
    /**
     * Result code passed to setResult by the back key and the left image; the caller reads the
     * search text from the returnStr extra.
     */
    public static final int RESULT = 321123;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Offline, the result layout is never inflated, so the view fields and mIntent stay null
        // until the reload button below finds a connection.
        if (NetworkUtils.isConnected(this)) {
            setContentView(R.layout.activity_search_result);
            PostHttpRequest.init(this);
            initView();
            setSettings();
            setClient();
            mIntent = getIntent();
            // The original search text is copied into the title field only when the extra is
            // present and non-empty.
            if (mIntent.getStringExtra("editText") != null && mIntent.getStringExtra("editText").length() > 0) {
                editTextSearch.setText(mIntent.getStringExtra("editText").toString());
            }
            String curUrl = mIntent.getStringExtra("cururl");
            BLog.log("loadurl", curUrl);
            // Only http: or https: URLs are loaded; a missing or other-scheme cururl leaves the
            // WebView blank.
            if (isWebUrl(curUrl)) {
                webViewResult.loadUrl(curUrl);
            }
        } else {
            setContentView(R.layout.layout_error);
            ((Button) findViewById(R.id.tv_loadagain)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isConnected(FirstSearchResultActivity.this)) {
                        setContentView(R.layout.activity_search_result);
                        PostHttpRequest.init(FirstSearchResultActivity.this);
                        initView();
                        setSettings();
                        setClient();
                        mIntent = getIntent();
                        if (mIntent.getStringExtra("editText") != null && mIntent.getStringExtra("editText").length() > 0) {
                            editTextSearch.setText(mIntent.getStringExtra("editText").toString());
                        }
                        // On reload the cururl extra is not used; the page is rebuilt from the
                        // shop URL with the field text URL-encoded as q, e.g. "a&b" gives q=a%26b.
                        webViewResult.loadUrl(UserContent.getUserContent(FirstSearchResultActivity.this).getShopUrl() + "/goods_search.html?q=" + changeSearchStatus(editTextSearch.getText().toString()));
                    }
                }
            });
        }

    }

    private boolean isWebUrl(@Nullable String url) {
        return url != null && (url.regionMatches(true, 0, "http:", 0, 5) || url.regionMatches(true, 0, "https:", 0, 6));
    }

    /**
     * Encodes the text as UTF-8 form data for the q parameter; returns null only if the charset
     * lookup throws.
     */
    @Nullable
    private String changeSearchStatus(@NonNull String string) {
        String change = null;
        try {
            change = URLEncoder.encode(string, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return change != null ? change.replace(" ", "+") : null;
    }

    private void initView() {
        webViewResult = findViewById(R.id.search_result_web);
        editTextSearch = findViewById(R.id.search_edittext);
        progressBar = findViewById(R.id.progressBar1);
    }

    private void setSettings() {
        webViewResult.requestFocusFromTouch();
        webViewResult.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        webViewResult.setVerticalScrollBarEnabled(false);
        String userAgent = webViewResult.getSettings().getUserAgentString();
        // Using the whole current agent as the search target swaps the WebView's default agent
        // completely for the one from LocalUtil.
        webViewResult.getSettings().setUserAgentString(userAgent.replace(userAgent, LocalUtil.getUserAgent(this)));
        WebSettings webSettings = webViewResult.getSettings();
        // 设置webview推荐使用的窗口，使html界面自适应屏幕
        webSettings.setUseWideViewPort(true);
        // 缩放至屏幕的大小
        webSettings.setLoadWithOverviewMode(true);
        // 如果访问的页面中要与Javascript交互，则webview必须设置支持Javascript
        webSettings.setJavaScriptEnabled(true);
        // 允许访问文件
        webSettings.setAllowFileAccess(true);
        // Lets the page's scripts use localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        // 不阻止加载网络图片
        webSettings.setBlockNetworkImage(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
    }


    private void setClient() {
        WebChromeClient webChromeClient = new WebChromeClient(){
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs 0 to 100. The bar hides once progress passes 50, before the page
                // finishes, and shows again whenever a new load reports 50 or less.
                if (newProgress > 50) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }
        };
        webViewResult.setWebChromeClient(webChromeClient);

        //WebViewClient的一些回调方法在这里添加
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                // Delegates to the activity method, which returns true for every URL, so the
                // WebView never follows a link on its own.
                return FirstSearchResultActivity.this.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                BLog.log("onLoadResource",url);
            }
        };
        webViewResult.setWebViewClient(webViewClient);
    }

    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
        BLog.log("myurl",url);
        // For redirect links, the home pattern is built with the debug or release domain and must
        // match; a redirect URL that does not match is dropped.
        if (url.startsWith(getString(R.string.pattern_action_redirect))) {
            Pattern pattern;
            Matcher matcher;
            pattern = Pattern.compile(getString(R.string.pattern_redirect_gohome, DVDDebugToggle.debugContext ? getString(R.string.domain_name_debug) : getString(R.string.domain_name)));
            matcher = pattern.matcher(url);
            if (matcher.find()) {
                // Group 1 of the match is formatted into curUrl, which only goHome receives.
                String curUrl = getString(R.string.format_url_cap, matcher.group(1));
                if (isIndexUrl(url)) {
                    goHome(curUrl);
                } else {
                    // Non-index redirect targets load in this WebView after the dvd: scheme is
                    // swapped for http:.
                    view.loadUrl(url.replace("dvd:", "http:"));
                }
            }
        } else if (isIndexUrl(url)) {
            goHome(url);
        } else {
            // Links with the callback prefix, the shake scheme, the one excluded page or the
            // internal index marker are swallowed with no action.
            if(!url.startsWith(getString(R.string.pattern_action_callback))
                    && !url.startsWith("dvd://shake.activity.com")
                    && !url.endsWith("bravetime.net/t-369.html")
                    && !url.contains(getString(R.string.pattern_internal_index))) {
                String path = getString(R.string.path);
                String name = DVDDebugToggle.debugContext ? getString(R.string.domain_name_debug) : getString(R.string.domain_name);
                // Remaining http(s) links open in IndexDetailActivity with the session key and
                // shop domain, leaving this result page below it.
                if (!url.endsWith(path) && !url.endsWith(name) && (url.startsWith("http:") || url.startsWith("https:"))) {
                    final Intent intent = new Intent(this, IndexDetailActivity.class);
                    intent.putExtra("cururl", url);
                    intent.putExtra("SESSKEY", UserContent.getUserContent(this).getSessKey());
                    intent.putExtra("shop_domain", UserContent.getUserContent(this).getShopUrl());
                    startActivity(intent);
                }
            }
        }
        // Because every branch returns true, even ignored links leave the current page as it is.
        return true;
    }
    /**
     * A URL counts as the index when it ends with the path resource or with the domain picked by
     * the debug toggle.
     */
    protected boolean isIndexUrl(@NonNull String url) {
        final String name = DVDDebugToggle.debugContext ? getString(R.string.domain_name_debug) : getString(R.string.domain_name);
        return (url.endsWith(getString(R.string.path)) || url.endsWith(name));
    }

    /**
     * Sends the jump-to-index broadcast; the url argument is not read.
     */
    protected void goHome(String url) {
        final Intent intent = new Intent(DVDIntent.Main.ACTION_JUMP_INDEXT.getAction());
        sendBroadcast(intent);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 是否触发按键为back键
        boolean result;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Both can be null when the activity started offline and was never reloaded; finish
            // still runs either way.
            if (mIntent != null && editTextSearch != null) {
                mIntent.putExtra("returnStr",editTextSearch.getText().toString());
                setResult(RESULT, mIntent);
            }
            finish();
            result = true;
        } else result = super.onKeyDown(keyCode, event);
        return result;
    }

    public void onResult(@NonNull View view) {
        // Click handler chosen by view id. It reads mIntent and editTextSearch, so it relies on
        // the result layout having been set up.
        switch (view.getId()) {
            case R.id.search_left_image:
                mIntent.putExtra("returnStr", editTextSearch.getText().toString());
                // getIntent() is the same object stored in mIntent, so the returnStr extra added
                // just above goes with the result.
                setResult(RESULT, getIntent());
                finish();
                break;
            case R.id.search_result_goback:
                final Intent intent = new Intent(this, SearchActivity.class);
                // 输入框为提示文字时传空字符串
                if (!"请输入商品名称".equals(editTextSearch.getText().toString())) {
                    intent.putExtra("editName", editTextSearch.getText());
                } else {
                    intent.putExtra("editName", "");
                }
                // This page finishes after starting SearchActivity, so the new search page
                // replaces it rather than stacking on top.
                intent.putExtra("isResultStart", true);
                startActivity(intent);
                finish();
                break;
            case R.id.search_right_tosearch:
                // Closes without calling setResult, unlike the back key and the left image.
                finish();
                break;
        }
    }
}
