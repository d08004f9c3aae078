/*
 * Shows a reservation page for a live class. onCreate builds the layout, then asks
 * ApplyPagePresenter for the apply info of the liveID taken from the intent. Depending on
 * connectivity, the container gets either an error view with a retry button or a success view
 * holding the WebView. On status 0 the presenter callback stores the share fields, loads the
 * reserve URL and sets the title, and it finishes with result 100 if the user has already applied.
 * The reserve button checks the visitor status and posts one apply request at a time. The back key
 * and back button both finish with result 101.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.live.ApplyBean;
import com.pririfen.seller.bean.live.LiveRoomBean;
import com.pririfen.seller.http.PostHttpRequest;
import com.pririfen.seller.mvp.temp.presenter.live.ApplyPagePresenter;
import com.pririfen.seller.mvp.temp.view.IReciveDataView;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.content.UpdateContent;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.view.LoadingDiaload;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.JsonUtil;
import com.pririfen.seller.util.LiveShareUtils;
import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.util.ToastUtils;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.WebUtil.UrlUtil;

public class ChatApplyActivity extends BaseActivity implements View.OnClickListener {
    private ImageView imageViewShare;
    /**
     * Set true by a main-frame load error; from then on, progress callbacks only dismiss the
     * loading dialog.
     */
    private boolean isError;
    /**
     * Created in showSuccessView, so it stays null if the page opened offline, hence the null
     * checks.
     */
    private LoadingDiaload loadingDiaload;
    private String shareImgUrl;
    private String shareTitle;
    private String shareLink;
    /**
     * -1 when the intent has no liveID; with -1 the info page is not opened and the apply request
     * is not sent.
     */
    private int liveID;
    @Nullable
    private ApplyPagePresenter applyPagePresenter;
    /**
     * True while an apply request is pending; both response listeners set it back to false.
     */
    private boolean canRequest;

    /**
     * Assigned only in showSuccessView, so webOnLoad checks it for null.
     */
    private WebView webView;
    private TextView mTitleTextView;
    @NonNull
    IReciveDataView<ApplyBean> applyInforReceive=new IReciveDataView<ApplyBean>() {
        @Override
        public void onRecive(@NonNull ApplyBean bean,int status) {
            if (status==0) {
                // A null reserve URL skips the load and leaves the earlier share fields as they
                // were, including an image URL taken from the intent.
                if (bean.getData().getReserveUrl()!=null){
                    urlWeb = bean.getData().getReserveUrl();
                    shareTitle = bean.getData().getTitle();
                    shareImgUrl =bean.getData().getSmallImageUrl();
                    desc = bean.getData().getIntro();
                    webOnLoad();
                }
                // Already applied: returns 100, the same code as a successful request, but without
                // setting the live update flag.
                if (bean.getData().isIsApply()) {
                    ChatApplyActivity.this.setResult(100);
                    ChatApplyActivity.this.finish();
                }
                String title =  bean.getData().getTitle();

                // A null title gives just the prefix, so the text view is never passed a null
                // title.
                String titleString = "即将开始:" +((title == null) ? "" : title);
                mTitleTextView.setText(titleString);
            }
        }
    };
    private LinearLayout layoutUserApply;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
        Intent intent = getIntent();
        if (intent != null && intent.getStringExtra("headimg") != null) {
            shareImgUrl = intent.getStringExtra("headimg");
        }
        if (intent != null && intent.getStringExtra("shareUrl") != null) {
            shareLink = intent.getStringExtra("shareUrl");
        }
    }

    private void initData() {
        liveID = getIntent().getIntExtra("liveID", -1);
        // Called before the intent extras are read; if the callback arrives later, its small image
        // URL replaces the headimg extra.
        applyPagePresenter = new ApplyPagePresenter(this, applyInforReceive, null);
        applyPagePresenter.onCall(liveID);
    }

    private void initView() {
        setContentView(R.layout.activity_chat_user_apply);

        layoutUserApply = findViewById(R.id.id_chat_user_ll);
        mTitleTextView = findViewById(R.id.id_chat_user_applay_title);
        imageViewShare = findViewById(R.id.id_apply_share);

        // Same id as mTitleTextView, so tapping the title takes the share branch in onClick.
        TextView id_chat_user_applay_title = findViewById(R.id.id_chat_user_applay_title);
        ImageView id_chat_user_applay_back = findViewById(R.id.id_chat_user_applay_back);
        ImageView id_chat_user_applay_infor = findViewById(R.id.id_chat_user_applay_infor);
        id_chat_user_applay_infor.setOnClickListener(this);
        id_chat_user_applay_title.setOnClickListener(this);
        id_chat_user_applay_back.setOnClickListener(this);
        // Must run after layoutUserApply is found, because both branches add into it.
        addDefrientView();
    }

    /**
     * 添加不同的视图
     */
    private void addDefrientView() {
        if (!NetworkUtils.isConnected(this)) {
            showErrorView();
        } else {
            showSuccessView();
        }
    }

    /**
     * 设置webView的回调
     */
    private void setClient() {
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // The dialog shows while progress is at most 50 and is dismissed above that; for
                // example, 30 shows it and 80 dismisses it.
                if (!isError) {
                    if (newProgress <= 50) {
                        if (loadingDiaload != null) {
                            loadingDiaload.show();
                        }
                    } else {
                        if (loadingDiaload != null) {
                            loadingDiaload.dismiss();
                        }
                    }
                } else {
                    if (loadingDiaload != null) {
                        loadingDiaload.dismiss();
                    }
                }
            }
        });


        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors on subresources are ignored; only a main-frame error replaces the whole
                // container with the error view.
                if (request != null && !request.isForMainFrame()) {
                    return;
                }
                layoutUserApply.removeAllViews();
                showErrorView();
                isError = true;
            }
        });
    }

    /**
     * 显示错误的界面
     */
    private void showErrorView() {
        final View errorView = LayoutInflater.from(this).inflate(R.layout.view_live_update, null);
        TextView live_update_retry = errorView.findViewById(R.id.live_update_retry);
        live_update_retry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retry removes only its own view and checks connectivity again: online adds a
                // fresh success view, and offline adds a new error view. It then fetches the apply
                // info again, which reloads the WebView on success.
                layoutUserApply.removeView(errorView);
                addDefrientView();
                BLog.log("mmUrl", "" + urlWeb);
                applyPagePresenter.onCall(liveID);
            }
        });
        layoutUserApply.addView(errorView);
    }

    /**
     * 显示成功的界面
     */
    private void showSuccessView() {
        View successView = LayoutInflater.from(this).inflate(R.layout.layout_chat_reservation, null);
        layoutUserApply.addView(successView);
        // Looked up after addView, so the search finds the WebView in the view just attached.
        webView = findViewById(R.id.chat_res_web);
        loadingDiaload = new LoadingDiaload(this);
        TextView id_apply_text = findViewById(R.id.id_apply_text);
        id_apply_text.setOnClickListener(this);
        ImageView id_chat_user_applay_back = findViewById(R.id.id_chat_user_applay_back);
        id_chat_user_applay_back.setOnClickListener(this);
        // The share icon becomes clickable only once a success view exists.
        imageViewShare.setOnClickListener(this);
        setSettings();
        setClient();
    }

    /**
     * Must run after webView is assigned; it enables JavaScript and DOM storage, which the
     * reservation page uses.
     */
    public void setSettings() {
        webView.requestFocusFromTouch();
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        webView.setVerticalScrollBarEnabled(false);
        WebSettings webSettings = webView.getSettings();
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setJavaScriptEnabled(true);  //Set whether the WebView should enable JavaScript.
        webSettings.setUseWideViewPort(false);
        webSettings.setAllowFileAccess(true);   //启用或禁止WebView访问文件数据
        webSettings.setDomStorageEnabled(true); // Sets whether the DOM storage API is enabled.The default value is false.
        webSettings.setBlockNetworkImage(false);  // Tells the WebView to load image resources.
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);  //True if the WebView should load images automatically.

    }

    private String urlWeb;

    /**
     * 点击事件
     */
    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.id_chat_user_applay_back:
                activityFinish(101);
                break;

            case R.id.id_chat_user_applay_title:
                // Sharing needs all four fields: shareLink comes only from the shareUrl extra, and
                // desc only from the presenter's intro, so a missing one shows the retry toast.
                if (shareTitle != null && shareImgUrl != null && shareLink != null && desc != null) {
                    shareApplyInfo();
                } else {
                    ToastUtils.showText(this, "网络状况不佳,请稍后分享");
                }
                break;

            case R.id.id_apply_share:
                BLog.log("sLink", "" + shareLink);
                if (shareTitle != null && shareImgUrl != null && shareLink != null && desc != null) {
                    shareApplyInfo();
                } else {
                    ToastUtils.showText(this, "网络状况不佳,请稍后分享");
                }
                break;
            case R.id.id_chat_user_applay_infor:
                // A visitor status below 1 gets the login prompt instead of the info page.
                if (UserContent.getUserContent(ChatApplyActivity.this).getVisitor_status() < 1) {
                    LoginView.showView(ChatApplyActivity.this, "后才能继续操作哟");
                    return;
                }
                Intent intent = new Intent(this, LiveInfoActivity.class);
                BLog.log("mID", "" + liveID);
                if (liveID != -1) {
                    // The id is sent as a String extra, not an int.
                    intent.putExtra("liveID", "" + liveID);
                    startActivity(intent);
                } else {
                    ToastUtils.showText(ChatApplyActivity.this, "网络状况不佳,请稍后重试");
                }
                break;
            case R.id.id_apply_text:
                toApply();
                break;
        }
    }

    private String desc;

    /**
     * 预约请求
     */
    private void toApply() {
        // Status below 1 gets the login prompt, 1 or 2 gets the second prompt, and 3 or more goes
        // on to the request.
        int visitor_status = UserContent.getUserContent(getApplicationContext()).getVisitor_status();
        if (visitor_status < 1) {
            LoginView.showView(ChatApplyActivity.this, "后才能参与直播课哟");
            return;
        } else if (visitor_status < 3) {
            LoginView.showView(null, 1, "成为店主才能观看直播哟");
            return;
        }
        BLog.log("roomid", "" + liveID);
        // The usage count is recorded before the pending check, so taps made while a request is in
        // flight are still counted.
        UmUtil.UsedCount(getApplicationContext(), R.string.um_subscribLive);

        // Starts a request only when none is pending; later taps do nothing until a listener
        // resets the flag.
        if (canRequest == false) {
            canRequest = true;
            toBeApplied();
        }

    }

    public void activityFinish(int request) {
        // Sets the live update flag before returning the result code, on both back (101) and a
        // successful apply (100).
        UpdateContent.getUpdateContent().update(UpdateContent.live_can_update, true);
        setResult(request);
        finish();
    }

    /**
     * 现实返回键的处理,回到预约的activity中
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // A repeat count of 0 ignores auto-repeat events while the key is held.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            activityFinish(101);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 网络请求预约
     */
    private void toBeApplied() {
        BLog.log("liverequest", "" + liveID);
        PostHttpRequest postHttpRequest = new PostHttpRequest("http://app.shop.example/api/live/applyV2?format=json",
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String response) {
                        BLog.log("liverequest", response);
                        // A null bean from a failed parse and a bean that fails isCorrectBean both
                        // show the failure toast.
                        LiveRoomBean bean = JsonUtil.fromJson(response, LiveRoomBean.class);
                        if (bean != null) {
                            if (!JsonUtil.isCorrectBean(bean)) {
                                ToastUtils.showText(ChatApplyActivity.this, "预约失败,请重新预约");
                            } else {
                                ToastUtils.showText(ChatApplyActivity.this, "报名成功!");
                                activityFinish(100);
                            }
                        } else {
                            ToastUtils.showText(ChatApplyActivity.this, "预约失败,请重新预约");
                        }
                        // Reset after every response branch so the user can try again.
                        canRequest = false;
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                canRequest = false;
                ToastUtils.showText(ChatApplyActivity.this, "预约失败,请重新预约");
            }
        });
        // The request is committed only when a liveID was supplied.
        if (liveID != -1) {
            postHttpRequest.put("liveId", "" + liveID);
            postHttpRequest.commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * webview加载预约详情的信息
     */

    private void webOnLoad() {
        if (webView != null && urlWeb != null) {
            // The reserve URL goes through UrlUtil.generateUrl before loading.
            String url=UrlUtil.generateUrl(this,urlWeb);
            webView.loadUrl(url);
        }
    }

    /***
     *
     分享该场预约的信息
     */
    private void shareApplyInfo() {
        // Both callers check that all four share values are non-null before this runs.
        LiveShareUtils.shareLiveInfo(ChatApplyActivity.this, shareTitle, shareLink, shareImgUrl, desc);
    }


}
