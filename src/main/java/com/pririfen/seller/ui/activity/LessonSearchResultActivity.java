/*
 * Shows course search results from the shop's web pages in a WebView. When the network is up,
 * onCreate reads the "cururl" and "v_search_url" extras, builds the layout and WebViewHelper,
 * wires clicks and loads the search page for the trimmed, URL-encoded query. Offline, it shows an
 * error layout whose reload button retries. Navigation goes through isOverrideUrlLoding, which
 * keeps URLs matching isInternal inside this WebView and hands the rest to WebViewHelper. initView
 * must run before setListener and loadWebUrl, since both use the views it finds.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pririfen.seller.util.manager.ActivityManager.DVDActivityManager;
import com.pririfen.seller.R;
import com.pririfen.seller.interfaces.IActivityLauncher;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.util.BLog;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.util.WebUtil.Method;
import com.pririfen.seller.util.WebUtil.WebViewHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @desc 课程搜索
 **/

public class LessonSearchResultActivity extends BaseActivity implements View.OnClickListener, IActivityLauncher{

    private ImageView imageViewReturn,imageViewDel;
    private TextView imageViewSearch;
    private TextView mSearchTextView;
    private WebView webView;
    private WebViewHelper webViewHelper;
    private ProgressBar progressBar;
    private String searchContent,curUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extras are read before initView because produceWebView and initView use curUrl and
        // searchContent.
        if (NetworkUtils.isConnected(this)) {
            curUrl = getIntent().getStringExtra("cururl");
            searchContent=getIntent().getStringExtra("v_search_url");
            initView();
            setListener();
            loadWebUrl();
        } else {
            setContentView(R.layout.layout_error);
            Button button = findViewById(R.id.tv_loadagain);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The retry re-checks the network and repeats the connected steps only if it
                    // is now up; otherwise the click does nothing and the error layout stays.
                    if (NetworkUtils.isConnected(LessonSearchResultActivity.this)) {
                        curUrl = getIntent().getStringExtra("cururl");
                        searchContent=getIntent().getStringExtra("v_search_url");
                        initView();
                        setListener();
                        loadWebUrl();
                    }
                }
            });
        }
    }

    private void initView() {
        setContentView(R.layout.activity_lesson_search);
        imageViewDel=(ImageView)findViewById(R.id.search_text_del);
        mSearchTextView= findViewById(R.id.lesson_search_edit);
        imageViewReturn = findViewById(R.id.lesson_search_return);
        imageViewSearch= findViewById(R.id.lesson_search_icon);
        webView= findViewById(R.id.lesson_search_web);
        progressBar= findViewById(R.id.progressBar1);
        produceWebView();
        if (!TextUtils.isEmpty(searchContent)){
            mSearchTextView.setText(searchContent);
        }
    }

    private void produceWebView() {
        // Per navigation: when method.method is -1 and the URL passes isInternal, it is loaded
        // here and reported consumed (true); every other case returns WebViewHelper's own answer.
        webViewHelper = new WebViewHelper(webView, this, this) {
            @Override
            protected boolean isOverrideUrlLoding(@NonNull Method method) {
                boolean consumed = true;
                if (method.method == -1) {
                    if (isInternal(method.curUrl)) {
                        webView.loadUrl(method.curUrl);
                    } else {
                        consumed = super.isOverrideUrlLoding(method);
                    }
                } else {
                    consumed = super.isOverrideUrlLoding(method);
                }
                return consumed;

            }
        };
        setClient();
        if (curUrl != null && !TextUtils.isEmpty(curUrl)) {
            // The 100 ms delay puts this load after the immediate search load in loadWebUrl, so
            // when both extras are set the cururl page is the one requested last.
            webView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    webView.loadUrl(curUrl);
                }
            }, 100);
        }
    }

    public void setClient() {
        webViewHelper.replenishWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The bar is visible below 50 percent and hidden from 50 up: progress 30 shows it,
                // 80 hides it.
                if (newProgress < 50) {
                    progressBar.setVisibility(View.VISIBLE);
                } else {
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
    }

    public void  setListener(){
        imageViewReturn.setOnClickListener(this);
        imageViewSearch.setOnClickListener(this);
        imageViewDel.setOnClickListener(this);
        mSearchTextView.setOnClickListener(this);
    }
    @Override
    public void onClick(@NonNull View v) {
        // Only the return arrow and the search text have cases. The search icon and delete image
        // get this listener but match no case, so their clicks do nothing.
        switch (v.getId()){
            case R.id.lesson_search_return:
                DVDActivityManager.getInstance().finishMainTopActivities();
                break;
            case R.id.lesson_search_edit:
                finish();
                default:
                    break;
        }
    }
    private void loadWebUrl() {
        if (NetworkUtils.isConnected(this)) {
            // A null query loads nothing, and an empty or all-space query is dropped after
            // trimming.
            if (searchContent!=null) {
                String urlstr = trimInnerSpaceStr(searchContent);
                if (!urlstr.equals("")&&urlstr.length()>0) {
                    String str="";
                    try {
                        // URLEncoder turns spaces into '+' and other characters into UTF-8 percent
                        // escapes, so "java web" loads shopUrl +
                        // "/class_search/articles.html?q=java+web". If encoding throws, str stays
                        // empty and q is sent empty.
                        str=URLEncoder.encode(urlstr,"utf-8");
                        BLog.log("changetext",str);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    webView.loadUrl(UserContent.getUserContent(getApplicationContext()).getShopUrl()  + "/class_search/articles.html?q=" +str);
                    BLog.log("searchurl",UserContent.getUserContent(getApplicationContext()).getShopUrl()  + "/class_search/articles.html?q=" +str);
                }
            }
        } else {
            // This retry rebuilds the layout and listeners but does not call loadWebUrl, so only a
            // non-empty curUrl is loaded, through produceWebView.
            setContentView(R.layout.layout_error);
            Button button = findViewById(R.id.tv_loadagain);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (NetworkUtils.isConnected(LessonSearchResultActivity.this)) {
                        initView();
                        setListener();
                    }
                }
            });
        }
    }
    protected boolean isInternal(@NonNull  String url) {
        // find() searches anywhere in the URL for "sor", one or more 't', '=', digits, then "&q=".
        // "...?sort=3&q=java" matches; "...?q=java&sort=3" does not, because q must follow sort.
        String regex="(sort+=\\d+)&(q=)";
        Pattern pattern=Pattern.compile(regex);
        Matcher matcher=pattern.matcher(url);
        if (matcher.find()) {
            return true;
        } else {
            return false;
        }
    }

    //去前后空格
    public String trimInnerSpaceStr(String str){
        // String.trim drops leading and trailing characters at or below U+0020, so "  java web  "
        // becomes "java web" and inner spaces stay.
        str=str.trim();
        while(str.startsWith(" ")){
            str=str.substring(1,str.length()).trim();
        }
        while(str.endsWith(" ")){
            str=str.substring(0,str.length()-1).trim();
        }
        BLog.log("savestr", str+"123");
        return str;
    }

    protected boolean webViewGoBack() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // webViewHelper stays null until initView has run, for example while the offline error
        // layout is shown, so results are forwarded only once it exists.
        if (webViewHelper != null) webViewHelper.onActivityResult(requestCode, resultCode, data);
    }
}
