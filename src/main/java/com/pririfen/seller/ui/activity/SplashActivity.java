/*
 * Entry screen that either forwards straight to MainActivity or shows a paged introduction with
 * browse, login and open-shop buttons. onCreate makes the forwarding decision before calling
 * super.onCreate. It bases the decision on the saved login flag, the first-launch flag and the
 * stored visitor status. The pager, its indicator and a page listener are built in the initView,
 * initData and setListener hooks. The listener feeds scroll offsets to a ScrolledViewHelper that
 * finds page views by tag. Reaching the last page while logged in leaves for the main screen. A
 * login event with forward code 501, or a result for request 10100, can also end this screen.
 */
package com.pririfen.seller.ui.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.lanvovio.templibrary.Common.b.EventBusUtil;
import com.pririfen.seller.R;
import com.pririfen.seller.bean.user.UserInformation;
import com.pririfen.seller.login.activity.DVDLogin4SellerActivity;
import com.pririfen.seller.login.event.DVDLoginEvent;
import com.pririfen.seller.mvp.presenter.Broadcast4ChatRoom;
import com.pririfen.seller.ui.adapter.SplashPagerAdapter;
import com.pririfen.seller.ui.content.UserContent;
import com.pririfen.seller.ui.view.BnViewPager.ScrolledViewHelper;
import com.pririfen.seller.util.BLog;
import com.pririfen.seller.util.LocalUtil;

import org.greenrobot.eventbus.Subscribe;

import viewpagerindicator.CirclePageIndicator;

public class SplashActivity extends BranchNormalActivity {

    /**
     * Assigned in initData; setListener calls a method on it, so initData has to run first.
     */
    private CirclePageIndicator mIndicator;
    private ViewPager vp_splash;
    private SplashPagerAdapter adapter;
    /**
     * Both flags are read once at the start of onCreate and never refreshed, so initView and the
     * page listener see the launch-time values.
     */
    private boolean isLogin;
    private boolean isFirstInApp;

    @Override
    public void onClick(@NonNull View v) {
        // Browse opens the main screen without logging in. The other two buttons open the login
        // screen and differ only in the open-shop flag.
        switch (v.getId()) {
            case R.id.tv_stroll:
                openMainActivity(null);
                break;
            case R.id.tv_direct_login:
                direct(false);
                break;
            case R.id.tv_direct_openshop:
                direct(true);
                break;
        }
    }

    /**
     * The boolean selects the open-shop path; the third argument is always false from this screen.
     */
    private void direct(boolean openshop) {
        DVDLogin4SellerActivity.openLoginActivity(this, openshop, false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isLogin = LocalUtil.getLoginState(this);
        isFirstInApp = LocalUtil.isFirstInAppWithVersionCode(this, true);
        // On a repeat launch every branch leaves this screen, usually for the main screen. The one
        // exception is a logged-in visitor with status 1 whose inviteUserId is "0", who goes to
        // login instead. For example, status 1 with inviteUserId "42" still opens the main screen.
        if (!isFirstInApp) {
            final UserContent userContent = UserContent.getUserContent(this.getApplicationContext());
            int visitor_status = userContent.getVisitor_status();
            if (isLogin && visitor_status == 3) {
                openMainActivity(null);
            } else if (isLogin && visitor_status == 1) {
                UserInformation user = userContent.getUserInformation();
                // TextUtils.equals returns false for a null inviteUserId, so such a user also ends
                // up on the main screen.
                if (user != null && TextUtils.equals(user.inviteUserId, String.valueOf(0))) {
                    direct(false);
                    finish();
                } else {
                    openMainActivity(null);
                }
            } else {
                openMainActivity(null);
            }
        }
        // Runs even when finish() has just been called in one of the branches above.
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; postLoginEvent receives events only while
        // registered.
        EventBusUtil.register(this);
    }

    @Override
    public void getExtraValues() {

    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_splash);
        vp_splash = findViewById(R.id.vp_splash);
        final TextView stroll = findViewById(R.id.tv_stroll);
        final View direct_login = findViewById(R.id.tv_direct_login);
        final View direct_openshop = findViewById(R.id.tv_direct_openshop);
        final View ll_login_buttons = findViewById(R.id.ll_login_buttons);
        direct_openshop.setOnClickListener(this);
        direct_login.setOnClickListener(this);
        stroll.setOnClickListener(this);
        // The buttons are hidden only for a logged-in user on first launch, who reaches the main
        // screen by paging to the end instead. INVISIBLE keeps their space in the layout.
        if (isLogin && isFirstInApp) {
            ll_login_buttons.setVisibility(View.INVISIBLE);
        } else {
            ll_login_buttons.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void setListener() {
        // mIndicator is assigned in initData, so this hook must run after it or this call throws a
        // NullPointerException.
        mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                scrolledViewHelper.onPagechanged(position, positionOffset, positionOffsetPixels);
                // The pivot point is computed lazily on the first scroll event, once the page
                // views have been laid out and measured.
                if (scrolledViewHelper.getPoint() == null) {
                    // Finds the page by its position tag, then the inner view tagged with a fixed
                    // prefix plus the position; either lookup returning null makes this line
                    // throw.
                    View cView = vp_splash.findViewWithTag(position).findViewWithTag("lanvovio:" + position);
                    // Half the pager's right edge, rounded by adding 0.5 before truncating; for
                    // example, a right edge of 1080 gives 540.
                    int x = (int) (0.5 * vp_splash.getRight() + 0.5);
                    double roatation = Math.tan(Math.toRadians(ScrolledViewHelper.getRoatation()));
                    // y sits below the view's bottom by its width divided by the tangent. Example:
                    // a 200 px wide view with its bottom at 800 and a 45° angle gives 200 / 1 +
                    // 800 + 0.5, which truncates to 1000.
                    int y = (int) (cView.getMeasuredWidth() / roatation + cView.getBottom() + 0.5);
                    BLog.log("onPageScrolled..y:" + y);
                    scrolledViewHelper.setPoint(new Point(x, y));
                }
            }

            @Override
            public void onPageSelected(int position) {
                BLog.log("setOnPageChangeListener..onPageSelected:" + position);
                scrolledViewHelper.onPageSelected();
                // A logged-in user who reaches the last page is sent on after 300 ms. The
                // first-launch flag is saved before the main screen opens.
                if (position == adapter.getCount() - 1 && isLogin) {
                    mIndicator.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            LocalUtil.saveIsFirstInApp(SplashActivity.this, true);
                            openMainActivity(null);
                        }
                    }, 300);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // The adapter must be set before setViewPager, because the indicator reads its page count
        // from the pager's adapter.
        adapter = new SplashPagerAdapter(this);
        vp_splash.setAdapter(adapter);
        /** 指定viewpage的Indicator*/
        mIndicator = findViewById(R.id.indicator);
        mIndicator.setViewPager(vp_splash);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 10100 with result 100 counts as success and opens the main screen. Any other
        // result for that request closes this screen, and other request codes are ignored.
        if (requestCode == 10100) {
            if (resultCode == 100) {
                LocalUtil.saveIsFirstInApp(SplashActivity.this, true);
                openMainActivity(null);
            } else {
                finish();
            }
        }
    }

    /**
     * A null intent defaults to MainActivity. The chat-room broadcast is sent before the start,
     * and this screen always finishes afterwards.
     */
    protected void openMainActivity(@Nullable Intent intent) {
        if (intent == null) {
            intent = new Intent(this, MainActivity.class);
        }
        preLoginMain(intent);
        startActivity(intent);
        this.finish();
    }

    private void preLoginMain(Intent o) {
        sendBroadcastForChatRoom();
    }

    private void sendBroadcastForChatRoom() {
        Broadcast4ChatRoom.sendBroadcastForChatRoom(this);
    }


    @Subscribe
    public void postLoginEvent(DVDLoginEvent eventTwo) {
        // Only forward event 501 closes this screen; other login events are ignored.
        if (eventTwo.getForwardEvent() == 501) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusUtil.unregister(this);
    }

    /**
     * Field initializers run before initView assigns vp_splash. The finder reads vp_splash only
     * when it is called, so lookups work once the view exists.
     */
    @NonNull
    ScrolledViewHelper.ViewFinder viewFinder = new ScrolledViewHelper.ViewFinder() {
        @Override
        public View findViewWithTag(Object o) {
            return vp_splash.findViewWithTag(o);
        }
    };
    /**
     * Shared with the page callbacks in setListener; it holds the pivot point once onPageScrolled
     * sets it.
     */
    @NonNull
    ScrolledViewHelper scrolledViewHelper = new ScrolledViewHelper(viewFinder);
}
