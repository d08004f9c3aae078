/*
 * Shows a live or lesson web page with a share button, an info icon in the title bar, and, for
 * visitors whose status is not 3, an underlined bottom banner asking them to log in or open a
 * shop. Intent extras read at the end of onCreate supply the share image, intro, share URL and
 * live id. The "live_h5_flag" extra shows the share button and makes the page's head settings keep
 * sharing on. The UserSession visitor status sets the banner text, where a banner tap goes, and
 * the info icon's login check. onResume refreshes the banner so a status change made elsewhere
 * shows up.
 */
package com.pririfen.seller.web;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;

import com.pririfen.common.dvdutils.ScreenUtils;
import com.pririfen.common.dvdutils.StringUtils;
import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.BooleanPogo;
import com.pririfen.seller.bean.h5.H5InitHeadBean;
import com.pririfen.seller.bean.h5.H5SetHeadBean;
import com.pririfen.seller.dvdbusiness.share.panel.SharePanel;
import com.pririfen.seller.log.LogConstant;
import com.pririfen.seller.liveroom.LiveNavigator;
import com.pririfen.seller.ui.dialog2.LoginDialog;
import com.pririfen.seller.media.image.ShareDataFactory;
import com.pririfen.seller.media.image.ShareLogBuilder;
import com.pririfen.seller.share.model.ShareData;
import com.pririfen.seller.share.model.ShareDismissListener;
import com.pririfen.seller.ui.activity.LiveInfoActivity;
import com.pririfen.seller.util.UserSession;
import com.pririfen.seller.web.util.H5Method;
import com.pririfen.seller.web.util.WebViewHelper;
import com.pririfen.service.dvdshare.model.ShareCallback;

public class LiveH5Activity extends H5BrowserActivity {
    private TextView joinHint;
    private String introText;
    private String headImageUrl;
    private String shareUrl;
    private boolean isLiveH5Mode;
    private String liveId;

    /**
     * Runs last in onCreate, after the inherited shareButton exists, and sets its visibility from
     * the flag.
     */
    private void readShareData() {
        Intent intent = getIntent();
        headImageUrl = intent.getStringExtra("headimg");
        introText = intent.getStringExtra("intro");
        shareUrl = intent.getStringExtra("shareUrl");
        liveId = intent.getStringExtra("liveID");
        Log.d("LiveH5Activity", "getShareData: mLiveID=" + liveId);
        isLiveH5Mode = intent.getBooleanExtra("live_h5_flag", false);
        if (isLiveH5Mode) {
            shareButton.setVisibility(View.VISIBLE);
        } else {
            shareButton.setVisibility(View.GONE);
        }
    }

    /**
     * Status 3 hides the banner. Status 1 gets the open-a-shop prompt and any other value the
     * login prompt, which matches where the banner tap goes.
     */
    private void updateJoinHint(TextView joinHint) {
        int status = UserSession.getInstance().getVisitorStatus();
        if (status != 3) {
            String text;
            switch (status) {
                case 1:
                    text = "成为店主学习完整课程";
                    break;
                default:
                    text = "登录才能学习完整课程";
            }
            joinHint.setText(text);
            joinHint.setVisibility(View.VISIBLE);
        } else {
            joinHint.setVisibility(View.GONE);
        }
    }

    /**
     * The clicked view stays unclickable until the panel is dismissed, so repeated taps cannot
     * open a second panel. A fixed tag is put before the title, errors show their message as a
     * toast, and a cancel does nothing.
     */
    private void showShareDialog(final View vClicked, String title, String url, String imgUrl, String content) {
        vClicked.setClickable(false);
        ShareData shareData = ShareDataFactory.createShareData("#点击马上参与#" + title, content, imgUrl, url);
        SharePanel sharePanel = new SharePanel(this, shareData, false);
        sharePanel.onShareResult(new ShareCallback() {
            @Override
            public void onError(Exception e, Platform platform) {
                ToastUtils.showLong(e.getMessage());
            }

            @Override
            public void onCancel(Platform platform) {

            }
        });
        sharePanel.setDismissListener(new ShareDismissListener() {
            @Override
            public void onDismiss() {
                vClicked.setClickable(true);
            }
        });
        // Share events are logged with the lesson share-source constant.
        ShareLogBuilder shareLogBuilder = new ShareLogBuilder();
        shareLogBuilder.setShareSource(LogConstant.SHARE_SOURCE_LESSON_1500);
        sharePanel.onLogData(shareLogBuilder.build());
        sharePanel.startShareActivity();
    }

    @Override
    public boolean dispatchH5Method(H5Method method) {
        // Type -1 links open in IndexDetailActivity with the link as "cururl". Other types go to
        // the parent.
        if (method.type == -1) {
            //open新页面至IndexDetailActivity
            Intent intent = new Intent(this, IndexDetailActivity.class);
            intent.putExtra("cururl", method.getCurUrl());
            startActivity(intent);
            return true;
        }
        return super.dispatchH5Method(method);
    }

    @Override
    public void onBackPressed() {
        // With web history it calls goBackOrFinish, otherwise it closes the screen.
        if (webView.canGoBack()) {
            goBackOrFinish();
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the window keeps the screen on while this page is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // The banner is created only when the status is not 3 at creation. If it is 3 here, no
        // banner appears later even if the status changes.
        if (UserSession.getInstance().getVisitorStatus() != 3) {
            // The banner is created with the application context.
            joinHint = new TextView(getApplicationContext());
            joinHint.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            joinHint.getPaint().setAntiAlias(true);
            joinHint.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int status = UserSession.getInstance().getVisitorStatus();
                    // Any status except 1 opens login. Status 1 opens OpenShopActivity for a
                    // result with request code 1000.
                    if (status != 1) {
                        LiveNavigator.openLogin(LiveH5Activity.this.getApplicationContext());
                    } else {
                        OpenShopActivity.openShop(LiveH5Activity.this, 1000);
                    }
                }
            });
            updateJoinHint(joinHint);
            joinHint.setTextColor(Color.parseColor("#FFD73C6B"));
            joinHint.setGravity(Gravity.CENTER);
            // A full-width strip 40dp tall, pinned to the bottom of the content layout.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPx(40.0F));
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);

            joinHint.setLayoutParams(lp);
            joinHint.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            contentLayout.addView(joinHint);
        }

        // A 40dp-wide info icon placed at the end of the title bar.
        ImageView rightNavImgView = new ImageView(this);
        ViewGroup.LayoutParams lp = new LinearLayout.LayoutParams(ScreenUtils.dpToPx(40.0F), LinearLayout.LayoutParams.MATCH_PARENT);
        rightNavImgView.setLayoutParams(lp);
        rightNavImgView.setImageResource(R.drawable.v5_info_img);
        titleBar.addView(rightNavImgView);
        rightNavImgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status below 1 shows the login dialog. Otherwise LiveInfoActivity opens, and it
                // gets liveID and fromweb only when a live id is present.
                if (UserSession.getInstance().getVisitorStatus() < 1) {
                    LoginDialog.showLogin(LiveH5Activity.this, "后才能继续操作哟");
                } else {
                    Intent intent = new Intent(getApplicationContext(), LiveInfoActivity.class);
                    if (!StringUtils.isEmpty(liveId)) {
                        intent.putExtra("liveID", liveId);
                        intent.putExtra("fromweb", "yes");
                    }
                    startActivity(intent);
                }
            }
        });

        // Routed through onBackPressed so the button uses web history the same way as the system
        // back key.
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = titleText.getText().toString();
                // The shareUrl extra is preferred and the current page URL is the fallback. If
                // both are empty, a tap does nothing.
                if (!TextUtils.isEmpty(shareUrl)) {
                    showShareDialog(v, title, shareUrl, headImageUrl, introText);
                } else if (!TextUtils.isEmpty(webView.getUrl())) {
                    showShareDialog(v, title, webView.getUrl(), headImageUrl, introText);
                }
            }
        });

        // Page head callbacks pass through here. In live mode sharing is forced on before the
        // beans are applied, and null beans pass through unchanged.
        webViewHelper.setH5HeadListener(new WebViewHelper.H5HeadListener() {

            @Override
            public void onInitHead(H5InitHeadBean initHeadBean) {
                if (isLiveH5Mode && initHeadBean != null) {
                    initHeadBean.setShareOnHead(BooleanPogo.truePogo);
                }
                LiveH5Activity.this.onInitHead(initHeadBean);
            }

            @Override
            public void onGoBack() {
                goBackOrFinish();
            }

            @Override
            public void onSetHead(H5SetHeadBean setHeadBean) {
                if (isLiveH5Mode && setHeadBean != null) {
                    setHeadBean.setShareBtn(BooleanPogo.truePogo);
                }
                applyHeadSettings(setHeadBean);
            }
        });
        // WebView放置到FrameLayout里边并设置topMargin
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) webView.getLayoutParams();
        // The cast requires the web view's parent to use FrameLayout params. The 44dp margin keeps
        // the page below the title bar.
        layoutParams.topMargin = ScreenUtils.dpToPx(44.0F);
        webView.setLayoutParams(layoutParams);
        readShareData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // joinHint is null when the status was 3 at creation.
        if (joinHint != null) {
            updateJoinHint(joinHint);
        }
    }
}
