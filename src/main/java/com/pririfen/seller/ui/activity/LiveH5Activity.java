/*
 * Shows a live-stream H5 page in a WebView under a 40dp title bar, with an optional bottom tip for
 * users whose visitor status is not 3. onCreate builds the layout through createContentView, which
 * also sets titleBar, then syncs cookies, loads the "cururl" extra and reads the share extras and
 * flags in getShareData. The page title from onReceivedTitle is kept in curTitle and combined with
 * curUrl, shareUrl, liveImgUrl and desc when a share is tapped. H5 callbacks with action 100
 * toggle parts of the title bar. The back key and the back icon either send the lesson-page
 * broadcast or finish, and lifecycle callbacks forward to the WebView helpers.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.pririfen.seller.util.templibrary.Common.Utils.DimensUtils;
import com.pririfen.seller.util.json.SingleGson;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.h5.HeadAndFootShowBean;
import com.pririfen.seller.login.event.DVDPostLoginEvent;
import com.pririfen.seller.mvc.controler.DVDZBActivityLauncher;
import com.pririfen.seller.mvp.view.LoginView;
import com.pririfen.seller.ui.content.UpdateContent;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.part.TitleBar;
import com.pririfen.seller.ui.reciver.DVDIntent;
import com.pririfen.seller.util.LiveShareUtils;
import com.pririfen.seller.util.WebUtil.Method;

public class LiveH5Activity extends SimpleH5Activity implements View.OnClickListener {
    private TitleBar titleBar;
    private Intent liveIntent;
    private String curUrl;
    private String curTitle;
    private String liveImgUrl = "";
    private String desc = "";
    private String shareUrl = "";
    private boolean toLesson;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake for as long as this window is in front.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        View view = createContentView(savedInstanceState);
        setContentView(view);
        String cururl = getIntent().getStringExtra("cururl");
        // Cookies are synced before loadUrl so the first request for the page already carries
        // them.
        syncCookies(cururl, false);
        loadUrl(cururl);
        curUrl = cururl;
        // This needs titleBar, which createContentView has set by this point.
        getShareData();
    }

    @Override
    @NonNull
    protected View createContentView(Bundle savedInstanceState) {
        // The title bar and the page are stacked in one FrameLayout. The page gets a top margin
        // equal to the title bar height (both come from DimensUtils.dipToPx(this, 40)), so the bar does not
        // cover it.
        FrameLayout frameLayout = new FrameLayout(getApplicationContext());
        View titleBarView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_titlebar, null);
        // The base class builds the page view; this method only wraps it with the title bar and
        // the tip.
        final View content = super.createContentView(savedInstanceState);
        frameLayout.addView(titleBarView);
        frameLayout.addView(content);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(layoutParams);
        // Example: on a density-2 screen both the bar height and this margin come out at 80px, so
        // the page starts right where the bar ends.
        params.topMargin = DimensUtils.dipToPx(this, 40);
        frameLayout.setLayoutParams(layoutParams);
        titleBarView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimensUtils.dipToPx(this, 40)));
        content.setLayoutParams(params);
        final UserContent userContent = UserContent.getUserContent(this);
        final int vs = userContent.getVisitor_status();
        // With status 3 no tip view is created, so tipView stays null for the life of this
        // activity.
        if(vs != 3){
            //未登录或游客态需要提示文案和查看详情按钮
            tipView = new TextView(getApplicationContext());
            tipView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            tipView.getPaint().setAntiAlias(true);
            //跳详情
            tipView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //可能有三种状况需要处理
                    // 访客态 --》去登陆
                    // 游客态 --》去开店
                    // 店主态 --》什么都不做
                    if (UserContent.getUserContent(LiveH5Activity.this).getVisitor_status() != 1) {
                        // Any status other than 1 goes to re-login; only status 1 opens the shop
                        // flow, with request code 1000.
                        DVDZBActivityLauncher.reLogin(getApplicationContext());
                    }else {
                        OpenShopActivity.openShop(LiveH5Activity.this,1000);
                    }
                }
            });
            // Text and visibility come from refreshTip, so the same rule is reused when a login
            // event arrives later.
            refreshTip(tipView);
            tipView.setTextColor(Color.parseColor("#FFD73C6B"));
            tipView.setGravity(Gravity.CENTER);
            // The tip is 40dp tall and pinned to the bottom, and it is added after the page so it
            // draws above it.
            FrameLayout.LayoutParams tipParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, DimensUtils.dipToPx(this,40));
            tipParams.gravity = Gravity.BOTTOM;
            tipView.setLayoutParams(tipParams);
            tipView.setBackgroundColor(Color.parseColor("#FFFFFFFF"));
            frameLayout.addView(tipView);
        }
        // Wraps the inflated bar; getShareData, onClick, onReceivedTitle and showViews all read
        // titleBar.
        titleBar = TitleBar.getTitleBar(titleBarView);
        return frameLayout;
    }
    /**
     * Set only when createContentView ran with a visitor status other than 3; otherwise null.
     */
    private TextView tipView;
    /**
     * Status 1 gets the become-a-shop-owner text, any other status except 3 gets the log-in text,
     * and status 3 hides the tip.
     */
    private void refreshTip(final TextView tipView) {
        UserContent userContent = UserContent.getUserContent(this);
        int vs = userContent.getVisitor_status();
        if(vs != 3){
            tipView.setText(vs == 1?"成为店主学习完整课程":"登录才能学习完整课程");
            tipView.setVisibility(View.VISIBLE);
        }else{
            tipView.setVisibility(View.GONE);
        }
    }

    @Override
    public View createSuccessView() {
        return super.createSuccessView();
    }

    /**
     * Fills the share fields from the launching intent; any extra that is missing leaves that
     * field at its empty-string default. It also decides whether the live info icon and image-live
     * label are shown and whether leaving goes to the lesson page.
     */
    private void getShareData() {
        liveIntent = getIntent();
        titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
        if (liveIntent != null&&liveIntent.getStringExtra("title") != null) {
            liveIntent.getStringExtra("title");

        }
        if (liveIntent != null&&liveIntent.getStringExtra("headimg") != null) {
            liveImgUrl = liveIntent.getStringExtra("headimg");
        }
        if (liveIntent != null&&liveIntent.getStringExtra("intro") != null) {
            desc = liveIntent.getStringExtra("intro");
        }
        if (liveIntent != null&&liveIntent.getStringExtra("shareUrl") != null) {
            shareUrl = liveIntent.getStringExtra("shareUrl");
        }
        // Only a true "live_h5_flag" shows the info icon and image-live label and routes their
        // taps to onClick.
        if (liveIntent != null && liveIntent.getBooleanExtra("live_h5_flag",false)) {
            titleBar.ic_title_live_info.setVisibility(View.VISIBLE);
            titleBar.tv_title_imglive.setVisibility(View.VISIBLE);
            titleBar.tv_title_imglive.setOnClickListener(this);
            titleBar.ic_title_live_info.setOnClickListener(this);
        }else{
            titleBar.ic_title_live_info.setVisibility(View.GONE);
        }

        toLesson = liveIntent.getBooleanExtra("tolessonpage", false);
    }

    /**
     * Taps are matched by resource id for the info and share buttons and by view identity for the
     * title and back icon.
     */
    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.ic_titlebar_live_info) {
            UserContent userContent = UserContent.getUserContent(this);
            int vs = userContent.getVisitor_status();
            // A status below 1 gets the login prompt instead of opening the live info screen.
            if (vs < 1) {
                LoginView.showView(this, "后才能继续操作哟");
            } else {
                Intent intent = new Intent(this, LiveInfoActivity.class);
                // "liveID" and the "fromweb" marker are passed only when the launching intent
                // carried a liveID.
                if (liveIntent != null&&liveIntent.getStringExtra("liveID") != null) {
                    intent.putExtra("liveID",liveIntent.getStringExtra("liveID"));
                    intent.putExtra("fromweb","yes");
                }
                startActivity(intent);
            }
        }else if (v.getId() == R.id.tv_title_live_share){
            // curTitle stays null until the page reports a title, so a share tap before that does
            // nothing.
            if (curTitle != null && curUrl != null && liveImgUrl != null) {
                // A non-empty share URL from the launcher wins over the URL being shown.
                if (!TextUtils.isEmpty(shareUrl)) {
                    LiveShareUtils.shareLiveInfo(this, curTitle, shareUrl, liveImgUrl, desc);
                }else{
                    LiveShareUtils.shareLiveInfo(this, curTitle, curUrl, liveImgUrl, desc);
                }
            }
        }else if (v == titleBar.tv_titlebar_title) {
            if (curTitle != null && curUrl != null && liveImgUrl != null) {
                LiveShareUtils.shareLiveInfo(this, curTitle, curUrl, liveImgUrl, desc);
            }
        } else if (v == titleBar.ic_titlebar_backup) {
            // The live search update flag is set before leaving, whichever way the exit goes.
            UpdateContent.getUpdateContent().update(UpdateContent.live_search_update, true);
            // With toLesson set, the lesson-page broadcast is sent instead of calling finish.
            if (toLesson) {
                sendBroadcast(new Intent(DVDIntent.Main.ACTION_LESSON_PAGE.getAction()));
            } else {
                finish();
            }
        }
    }

    /**
     * Any http or https navigation opens in a new IndexDetailActivity and returns true, so this
     * WebView keeps its page; other schemes are left to the base class.
     */
    @Override
    protected boolean isOverrideUrlLoading(@NonNull Method method) {
        Boolean handled = false;
        String curUrl = method.curUrl;
        if (curUrl.startsWith("http://") || curUrl.startsWith("https://")) {
            startH5(curUrl);
            handled = true;
        } else {
            handled = super.isOverrideUrlLoading(method);
        }
        return handled;
    }

    private void startH5(String cururl) {
        Intent intent = new Intent(this, IndexDetailActivity.class);
        intent.putExtra("cururl", cururl);
        startActivity(intent);
    }

    /**
     * Only the first back press, with repeat count 0, is handled here; held-down repeats and other
     * keys go to the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        boolean result = false;

        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The WebView steps back through its history first; the page is stopped and left only
            // when there is no history.
            if (!webViewTryGoBack()) {
                stopWebView();
                if (toLesson) {
                    sendBroadcast(new Intent(DVDIntent.Main.ACTION_LESSON_PAGE.getAction()));
                } else {
                    finish();
                }
            }
            // The back press is consumed whether the WebView went back or the activity left.
            result = true;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    @Override
    protected void onReceivedTitle(WebView view, String title) {
        // Stored even when the title bar is missing, because the share branches of onClick read
        // it.
        curTitle = title;
        if (titleBar != null && titleBar.tv_titlebar_title != null) {
            titleBar.tv_titlebar_title.setText(title);
            titleBar.tv_titlebar_title.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Only action 100 is handled. If the JSON cannot be parsed the bean stays null and showViews
     * gets null.
     */
    @Override
    public void receiverH5Back(String data, int action) {
        switch (action) {
            case 100:
                HeadAndFootShowBean headAndFootShowBean = null;
                try {
                    headAndFootShowBean = SingleGson.getGson().fromJson(data, HeadAndFootShowBean.class);
                } catch (Exception e) {
                }
                showViews(headAndFootShowBean);
                break;
        }
    }

    /**
     * Each item is shown only when its flag is exactly 1. With a null bean the bar stays visible
     * and the address button and the back, home and share icons are all hidden. Example: showHead
     * 0 hides the whole bar; showHead 1 with backOnHead 1 shows the bar with its back icon.
     */
    protected void showViews(@Nullable HeadAndFootShowBean headAndFootShowBean) {
        if (headAndFootShowBean != null && headAndFootShowBean.showHead != 1) {
            titleBar.fl_titlebar.setVisibility(View.GONE);
        } else {
            titleBar.fl_titlebar.setVisibility(View.VISIBLE);
        }

        if (headAndFootShowBean != null && headAndFootShowBean.btnOnHead == 1) {
            titleBar.btn_titlebar_addres.setVisibility(View.VISIBLE);
            titleBar.btn_titlebar_addres.setText(headAndFootShowBean.btnText);
            // The button keeps the link from the page in its tag.
            titleBar.btn_titlebar_addres.setTag(headAndFootShowBean.btnLink);
        } else {
            titleBar.btn_titlebar_addres.setVisibility(View.GONE);
        }

        if (headAndFootShowBean != null && headAndFootShowBean.backOnHead == 1) {
            titleBar.ic_titlebar_backup.setVisibility(View.VISIBLE);
            // Routes back-icon taps to the back branch of onClick.
            titleBar.ic_titlebar_backup.setOnClickListener(this);
        }else {
            titleBar.ic_titlebar_backup.setVisibility(View.GONE);
        }

        if (headAndFootShowBean != null && headAndFootShowBean.homeOnHead == 1) {
            titleBar.ic_titlebar_home.setVisibility(View.VISIBLE);
        } else {
            titleBar.ic_titlebar_home.setVisibility(View.GONE);
        }

        if (headAndFootShowBean != null && headAndFootShowBean.shareOnHead == 1) {
            titleBar.ic_titlebar_share.setVisibility(View.VISIBLE);
        } else {
            titleBar.ic_titlebar_share.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onPostLoginEvent(DVDPostLoginEvent event) {
        super.onPostLoginEvent(event);
        if(tipView != null){
            refreshTip(tipView);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes the WebView after the base class has resumed.
        resumeWebView();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pauses the WebView after the base class has paused.
        pauseWebView();
    }

    @Override
    protected void onDestroy() {
        // The WebView is torn down before the base class is destroyed.
        destoryWebView();
        super.onDestroy();
    }
}
