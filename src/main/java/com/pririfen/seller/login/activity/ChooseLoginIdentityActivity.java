/*
 * Entry screen that either goes straight to MainActivity or shows an introductory pager. When the
 * user is logged in and this is not the first run for the current version code, it forwards at
 * once without inflating any layout. Otherwise it shows the pager with a circle indicator and a
 * ScrolledViewHelper fed with scroll offsets and a pivot point. It also shows a direct open-shop
 * entry to users who are not logged in, and forwards a logged-in user who reaches the last page.
 * openMainActivity carries the launch intent's extras along and finishes this screen.
 */
package com.pririfen.seller.login.activity;

import android.content.Intent;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.log.DVDDebugToggle;
import com.pririfen.seller.ui.activity.BaseActivity;
import com.pririfen.seller.ui.activity.MainActivity;
import com.pririfen.seller.ui.adapter.SplashPagerAdapter;
import com.pririfen.seller.ui.view.BnViewPager.ScrolledViewHelper;
import com.pririfen.seller.util.LocalSettingsUtil;

import viewpagerindicator.CirclePageIndicator;

public class ChooseLoginIdentityActivity extends BaseActivity {

    private static final String LOG_TAG = "ChooseLoginIdActivity";


    /**
     * These are extra keys and a value read by openMainActivity. When FROM_TAG holds FROM_H5, the
     * CALLBACK string is forwarded to MainActivity.
     */
    public static final String FROM_TAG = "start_from";

    public static final String CALLBACK = "start_from_callback";

    public static final int FROM_H5 = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        boolean isLogin = LocalSettingsUtil.getInstance().isLogin();
        boolean isFirstInApp = LocalSettingsUtil.getInstance().isFirstInAppWithVersionCode();

        if (isLogin && !isFirstInApp) {//不是第一次运行app，直接进入到主页面
            openMainActivity();
        } else {
            setContentView(R.layout.activity_choose_login);

            View directOpenShopView = findViewById(R.id.tv_direct_openshop);
            directOpenShopView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Marks the open-shop path and records that this version has run, so a later
                    // launch by a logged-in user skips the pager. It then opens login with the two
                    // flags as passed.
                    LocalSettingsUtil.getInstance().setFromOpenShop(true);
                    LocalSettingsUtil.getInstance().saveIsFirstInApp();
                    DVDLogin4SellerActivity.openLoginActivity(ChooseLoginIdentityActivity.this, true, false);
                }
            });

            final ViewPager vpSplash = findViewById(R.id.vp_splash);
            final SplashPagerAdapter adapter = new SplashPagerAdapter(this);
            vpSplash.setAdapter(adapter);



            final CirclePageIndicator mIndicator = findViewById(R.id.indicator);
            mIndicator.setViewPager(vpSplash);
            final ScrolledViewHelper scrolledViewHelper = new ScrolledViewHelper(new ScrolledViewHelper.ViewFinder() {
                @Override
                public View findViewWithTag(Object tag) {
                    return vpSplash.findViewWithTag(tag);
                }
            });
            // setViewPager made the indicator the pager's page-change listener, so page events are
            // observed by setting the listener on the indicator, not on the pager.
            mIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    scrolledViewHelper.onPagechanged(position, positionOffset, positionOffsetPixels);
                    // The pivot is computed once, on the first scroll, when the page is laid out.
                    // Pages must be tagged with their position and hold a view tagged "lanvovio:"
                    // plus that position. x is half the pager's right edge, rounded: 1080 gives
                    // 540. y is child width / tan(rotation) + child bottom. With a width of 200, a
                    // bottom of 800 and 45° it gives 1000.
                    if (scrolledViewHelper.getPoint() == null) {
                        View child = vpSplash.findViewWithTag(position);
                        child = child.findViewWithTag("lanvovio:" + position);
                        int w = vpSplash.getRight();
                        int x = (int) (w * 0.5 + 0.5);
                        double r = ScrolledViewHelper.getRoatation();
                        double s = Math.tan(Math.toRadians(r));
                        int y = (int) (child.getMeasuredWidth() / s + child.getBottom() + 0.5);
                        scrolledViewHelper.setPoint(new Point(x, y));
                    }
                }

                @Override
                public void onPageSelected(int position) {
                    if (DVDDebugToggle.DEBUGD) {
                        Log.d(LOG_TAG, "setOnPageChangeListener..onPageSelected:" + position);
                    }
                    scrolledViewHelper.onPageSelected();

                    // The last index is the count minus one, so with four pages, position 3
                    // triggers forwarding. Nothing happens there for a user who is not logged in.
                    if (position == adapter.getCount() - 1) {
                        boolean isLogin = LocalSettingsUtil.getInstance().isLogin();//已登录时，滑到最后一页进入主页面
                        if (isLogin) {
                            // Forwarding waits 300 ms. The first-run flag is saved in that same
                            // task, just before MainActivity opens.
                            mIndicator.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LocalSettingsUtil.getInstance().saveIsFirstInApp();
                                    openMainActivity();
                                }
                            }, 300L);
                        }
                    }

                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
            // INVISIBLE hides the entry from logged-in users but keeps its space in the layout.
            directOpenShopView.setVisibility(isLogin ? View.INVISIBLE : View.VISIBLE);
        }
    }

    private void openMainActivity() {
        Intent mainIntent = new Intent(this, MainActivity.class);
        // All launch extras are copied first, so MainActivity receives whatever this screen was
        // started with.
        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {//pass data to MainActivity
            mainIntent.putExtras(mBundle);
        }
        // A missing extra gives -1, which never equals FROM_H5. When the value is 1 the extras
        // exist, and the CALLBACK value is put again under the same key, leaving the copied value
        // unchanged.
        int fromPager = getIntent().getIntExtra(FROM_TAG, -1);
        if (fromPager == FROM_H5) {
            mBundle = new Bundle();
            mBundle.putString(CALLBACK, getIntent().getExtras().getString(CALLBACK));
            mainIntent.putExtras(mBundle);
        }
        startActivity(mainIntent);
        // Finishing removes this screen from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }
}
