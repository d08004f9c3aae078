/*
 * Shows a category-search web page from the user's shop URL in a WebView, with a cart-count badge
 * filled by a separate HTTP request. onCreate binds the views, fires the count request, configures
 * the WebView and its client, then loads the page. Every link the page tries to open passes
 * through shouldOverrideUrlLoading. That method either swallows the link, broadcasts a jump to the
 * home screen, reloads a rewritten URL in place, hands the URL to IndexDetailActivity, or lets the
 * WebView load it. The cart button and HTTP links both pass the session key and shop URL to
 * IndexDetailActivity as extras.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.ShopCountBean;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.DVDDebugToggle;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LocalUtil;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchClassfyActivity extends BaseActivity {

    private TextView textViewShopCount;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_classfy);
        // Must run first, because requestCount's callback, setSettings and setClient all
        // dereference the fields it fills.
        initView();
        requestCount();
        setSettings();
        setClient();
        // Loaded last so settings and client are already in place; a shop URL of S gives S +
        // "/category_search.html".
        webView.loadUrl(UserContent.getUserContent(this).getShopUrl() + "/category_search.html");
    }

    /**
     * 配置WebView的各种设置
     */
    @SuppressWarnings("deprecation")
    private void setSettings() {
        // Lets the WebView take focus from touch, so fields inside the page can receive input.
        webView.requestFocusFromTouch();
        // 滚动条覆盖在内容区外侧
        webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // 取消滚动条但支持滑动,纵向滑动
        webView.setVerticalScrollBarEnabled(false);

        BLog.log("version:" + android.os.Build.VERSION.SDK_INT);

        // UserAgent
        String old1 = webView.getSettings().getUserAgentString();
        BLog.log("UserAgent", "old1:" + old1);
        // String.replace swaps every occurrence of "Android" in the default user agent for the
        // value LocalUtil returns, so the page sees that token instead.
        String old2 = old1.replace("Android", LocalUtil.getUserAgent(getApplicationContext()));
        BLog.log("UserAgent", "old2:" + old2);
        webView.getSettings().setUserAgentString(old2);
        BLog.log("UserAgent:", "news" + webView.getSettings().getUserAgentString());

        // Same settings object as above, so the user agent set just before is kept.
        WebSettings webSetting = webView.getSettings();
        webSetting.setUseWideViewPort(true); // 适应手机屏幕大小
        webSetting.setLoadWithOverviewMode(true);// 适应手机屏幕大小
        webSetting.setAllowFileAccess(true); // 允许访问文件
        webSetting.setDomStorageEnabled(true);// 启用DOM存储
        webSetting.setBlockNetworkImage(false);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        webSetting.setLoadsImagesAutomatically(true); // 自动加载图像资源
        webSetting.setJavaScriptEnabled(true); // 设置支持js

        // setMixedContentMode exists only from API 21, so the guard keeps older devices from
        // calling a missing method.
        if (Build.VERSION.SDK_INT >= 21) { // 5.0及其以上版本
            // 在5.0以上在网页中显示非安全图片，如在https页面中加载http图片
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

    }

    /**
     * 添加webView的相关操作事件
     */
    private void setClient() {
        webView.setWebChromeClient(new WebChromeClient() {
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
                BLog.log("showurl", url);
                // Delegates to the activity method; returning true means the WebView does not load
                // the URL itself.
                return SearchClassfyActivity.this.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    /**
     * 为webview添加shouldOverrideUrlLoading的相关回调
     */
    public boolean shouldOverrideUrlLoading(@NonNull WebView view, @NonNull String url) {
        // Redirect links are matched against a pattern built from a string resource and the domain
        // the debug toggle picks. On a match, a home-page URL triggers goHome, and anything else
        // is reloaded in place with the scheme rewritten.
        if (url.startsWith(getString(R.string.pattern_action_redirect))) {
            String regex = getString(R.string.pattern_redirect_gohome, DVDDebugToggle.debugContext ? getString(R.string.domain_name_debug)
                    : getString(R.string.domain_name));

            Pattern p = Pattern.compile(regex);
            Matcher matcher = p.matcher(url);
            if (matcher.find()) {

                // group(1) throws if the resource pattern has no capturing group.
                String urlTrue = getString(R.string.format_url_cap, matcher.group(1));

                // 判断是否是首页
                if (isIndexUrl(url)) {
                    goHome(urlTrue);
                } else {
                    view.loadUrl(url.replace("dvd:", "http:"));
                }

            }
            // True even when the pattern did not match, so an unmatched redirect link is simply
            // dropped.
            return true;
        } else if (isIndexUrl(url)) {
            goHome(url);
            return true;
        } else if (url.startsWith(getString(R.string.pattern_action_callback))) {
            // Callback links, shake links, one fixed page and internal-index links are all
            // consumed here: returning true stops the load and nothing else happens.
            return true;
        } else if (url.startsWith("dvd://shake.activity.com")) {
            return true;
        } else if (url.endsWith("oldstore.example/t-369.html")) {
            return true;
        } else if (url.contains(getString(R.string.pattern_internal_index))) {
            return true;
        } else {
            boolean result = true;
            String path = getString(R.string.path);
            String domain = DVDDebugToggle.debugContext ? getString(R.string.domain_name_debug) : getString(R.string.domain_name);
            if (url.endsWith(path) || url.endsWith(domain)) {
                result = true;
            } else if (url.startsWith("http:") || url.startsWith("https")) {
                // 使用IndexDetail页面查看详情
                Intent intent = new Intent(this, IndexDetailActivity.class);
                // IndexDetailActivity gets the URL, the session key and the shop domain; this page
                // stays where it was.
                intent.putExtra("cururl", url);
                intent.putExtra("SESSKEY", UserContent.getUserContent(getApplicationContext()).getSessKey());
                intent.putExtra("shop_domain", UserContent.getUserContent(getApplicationContext()).getShopUrl());
                startActivity(intent);
            } else {
                // Links that are neither http: nor https return false, so the WebView handles them
                // itself.
                result = false;
            }

            return result;


        }

    }

    /**
     * 判断是否为首页，目前没有精准匹配，只是字符串后缀匹配
     */
    protected boolean isIndexUrl(@NonNull String url) {
        // Plain suffix test with no host parsing: any URL whose text ends with the path resource
        // or the chosen domain counts as home, query strings included.
        String domain = DVDDebugToggle.debugContext ? getString(R.string.domain_name_debug) : getString(R.string.domain_name);
        return url.endsWith(getString(R.string.path)) || url.endsWith(domain);
    }

    protected void goHome(String url) {
        // Only broadcasts the jump-to-index action; whoever receives it does the navigation, and
        // this activity stays open.
        sendBroadcast(new Intent(DVDIntent.Main.ACTION_JUMP_INDEXT.getAction()));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back always closes the screen rather than stepping back through WebView history.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * 初始化view
     */
    private void initView() {
        textViewShopCount = (TextView) findViewById(R.id.id_first_shopcount_text);
        webView = (WebView) findViewById(R.id.classfy_web);

    }

    /**
     * 请求购物车数量
     */
    private void requestCount() {
        // Sent once from onCreate; the callback shows or hides the badge from the returned count.
        new PostHttpRequest("http://app.shop.example/api/index/shopcount?format=json", new Response.Listener<String>() {
            @Override
            public void onResponse(String s) {
                BLog.log("shopcount", s);
                ShopCountBean bean = JsonUtil.fromJson(s, ShopCountBean.class);
                if (bean != null && bean.getData() != null && (bean.getData().getCount() + "") != "") {
                    // A count of 0 hides the badge, and any other count is shown as text, e.g. 3
                    // becomes "3".
                    if (bean.getData().getCount() == 0) {
                        textViewShopCount.setVisibility(View.GONE);
                    } else {
                        textViewShopCount.setText(bean.getData().getCount() + "");
                        textViewShopCount.setVisibility(View.VISIBLE);
                    }
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {

            }
        }).commit();
    }

    /**
     * 返回上一页
     */
    public void onBack(View view) {
        finish();
    }

    /**
     * Dispatches on view id: the left search image closes the screen, the cart image opens the
     * cart page, and other ids do nothing.
     */
    public void onResult(@NonNull View view) {
        switch (view.getId()) {
            case R.id.search_left_image:
                finish();
                break;
            case R.id.frag_first_shopcar:
                startH5Activity();
                break;

            default:
                break;
        }
    }

    /**
     * 弹出购物车页面
     */
    private void startH5Activity() {
        Intent typeintent = new Intent(this, IndexDetailActivity.class);
        typeintent.putExtra("shop_domain", UserContent.getUserContent(this).getShopUrl());
        typeintent.putExtra("SESSKEY", UserContent.getUserContent(this).getSessKey());
        // The cart page is the shop URL plus "/cart.html".
        typeintent.putExtra("cururl", UserContent.getUserContent(this).getShopUrl() + "/cart.html");
        startActivity(typeintent);
    }

}
