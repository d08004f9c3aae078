/*
 * Hosts five tabbed web pages in one container and switches between them from a custom bottom tab
 * bar. onCreate inflates and binds the layout, styles the status bar, and then calls initView.
 * initView fills the fragments array, adds five tab items, registers this activity as the tab
 * listener and selects currentTabIndex. Each selection reaches onTabSelected, which adds the
 * chosen fragment under its tag the first time, hides the other four and shows it in one
 * transaction. The fragments array and currentTabIndex are the state these steps share, and tab
 * position pos always maps to fragments[pos] and to tag pos+1.
 */
package com.pririfen.seller.dvdbusiness.szy;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pririfen.seller.R;
import com.pririfen.seller.util.PermissionHelper;
import com.pririfen.seller.util.StatusBarUtil;
import com.pririfen.service.dvdaccount.AccountManager;

public class SzyMainActivity extends AppCompatActivity implements CustomTabView.TabSelectListener {

    @Bind(R.id.home_container)
    FrameLayout homeContainer;
    @Bind(R.id.custom_tab_container)
    CustomTabView customTabContainer;
    @Bind(R.id.container)
    LinearLayout container;

    /**
     * Slot i holds the fragment for tab position i, tagged with the string of i+1. The tab
     * listener is registered only after all five slots are filled.
     */
    private Fragment fragments[] = new Fragment[5];
    private PermissionHelper permissionHelper = new PermissionHelper();
    /**
     * Starts at 0, so the first tab is selected on launch. onTabSelected keeps it current, but it
     * is not saved in the Bundle, so a recreated activity starts from 0 again.
     */
    private int currentTabIndex;

    private void initView() {
        // onTabSelected adds fragments under these tags, so after a recreation the fragment
        // manager's restored instances are found here and reused instead of being created a second
        // time.
        Fragment fragment1 = getSupportFragmentManager().findFragmentByTag("1");
        Fragment fragment2 = getSupportFragmentManager().findFragmentByTag("2");
        Fragment fragment3 = getSupportFragmentManager().findFragmentByTag("3");
        Fragment fragment4 = getSupportFragmentManager().findFragmentByTag("4");
        Fragment fragment5 = getSupportFragmentManager().findFragmentByTag("5");
        // If any of tags "1" to "5" is missing, the missing fragments are built fresh and the others are reused.
        if (fragment1 == null || fragment2 == null || fragment3 == null || fragment4 == null || fragment5 == null){
            // Each page URL is the logged-in user's shop URL plus a page path. The first argument
            // is the tab number, 1 to 5, which SzyWebFragment uses to choose its title bar style.
            fragments[0] = fragment1 != null ? fragment1 : SzyWebFragment.newInstance(1,AccountManager.getInstance().getUserModel().getShopUrl() + "/champion/index.html");
            fragments[1] = fragment2 != null ? fragment2 : SzyWebFragment.newInstance(2,AccountManager.getInstance().getUserModel().getShopUrl() + "/champion/index.html?platform=2");
            fragments[2] = fragment3 != null ? fragment3 : SzyWebFragment.newInstance(3 ,AccountManager.getInstance().getUserModel().getShopUrl() + "/champion/find.html");
            fragments[3] = fragment4 != null ? fragment4 : SzyWebFragment.newInstance(4 ,AccountManager.getInstance().getUserModel().getShopUrl() + "/champion/strategy.html");
            fragments[4] = fragment5 != null ? fragment5 : SzyWebFragment.newInstance(5 , AccountManager.getInstance().getUserModel().getShopUrl() + "/champion/mine.html");
        }else {
            fragments[0] = fragment1;
            fragments[1] = fragment2;
            fragments[2] = fragment3;
            fragments[3] = fragment4;
            fragments[4] = fragment5;
        }

        //配置tab
        CustomTabView.TabItem tab1 = new CustomTabView.TabItem();
        tab1.setTitle("首页");
        tab1.setNormalColor(getResources().getColor(R.color.global_gray));
        tab1.setSelectedColor(getResources().getColor(R.color.colorAccent_v4));
        tab1.setNormalIcon(R.drawable.icon_szy_home_nol);
        tab1.setSelectedIcon(R.drawable.icon_szy_home_select);
        // addTab order sets the tab positions, so these five calls must stay in the same order as
        // the fragments array.
        customTabContainer.addTab(tab1);
        CustomTabView.TabItem tab2 = new CustomTabView.TabItem();
        tab2.setTitle("京东");
        tab2.setNormalColor(getResources().getColor(R.color.global_gray));
        tab2.setSelectedColor(getResources().getColor(R.color.colorAccent_v4));
        tab2.setNormalIcon(R.drawable.icon_szy_jd_nol);
        tab2.setSelectedIcon(R.drawable.icon_szy_jd_select);
        customTabContainer.addTab(tab2);
        CustomTabView.TabItem tab3 = new CustomTabView.TabItem();
        tab3.setTitle("发现");
        tab3.setNormalColor(getResources().getColor(R.color.global_gray));
        tab3.setSelectedColor(getResources().getColor(R.color.colorAccent_v4));
        tab3.setNormalIcon(R.drawable.icon_szy_find_nol);
        tab3.setSelectedIcon(R.drawable.icon_szy_find_select);
        customTabContainer.addTab(tab3);
        CustomTabView.TabItem tab4 = new CustomTabView.TabItem();
        tab4.setTitle("攻略");
        tab4.setNormalColor(getResources().getColor(R.color.global_gray));
        tab4.setSelectedColor(getResources().getColor(R.color.colorAccent_v4));
        tab4.setNormalIcon(R.drawable.icon_szy_strategy_nol);
        tab4.setSelectedIcon(R.drawable.icon_szy_strategy_select);
        customTabContainer.addTab(tab4);
        CustomTabView.TabItem tab5 = new CustomTabView.TabItem();
        tab5.setTitle("我的");
        tab5.setNormalColor(getResources().getColor(R.color.global_gray));
        tab5.setSelectedColor(getResources().getColor(R.color.colorAccent_v4));
        tab5.setNormalIcon(R.drawable.icon_szy_mine_nol);
        tab5.setSelectedIcon(R.drawable.icon_szy_mine_select);
        customTabContainer.addTab(tab5);
        // The listener is attached only after all tabs and fragments exist. setCurrentItem then
        // selects the saved index, which is 0 on first launch.
        customTabContainer.setOnTabCheckListener(this);
        customTabContainer.setCurrentItem(currentTabIndex);
        requestStoragePermission();
    }

    /**
     * 获取存储卡读写权限
     */
    private void requestStoragePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            //安卓10不需要权限
            return;
        }
        // If the user has denied the request before and the rationale flag is set, a dialog first
        // points them to the app permission settings. The request itself, with code 100, is made
        // in both cases.
        if (!permissionHelper.hasStoragePermission(SzyMainActivity.this)) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.READ_EXTERNAL_STORAGE") || ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE")) {
                permissionHelper.showConfirmDialog("请在 设置-应用权限管理 打开存储权限。", SzyMainActivity.this);
            }
            permissionHelper.requestStoragePermission(this, 100);
        }
    }

    /**
     * 隐藏fragment
     */
    private void hideOtherFragments(FragmentTransaction transaction, Fragment fragment){
        // When there is no transaction or no target fragment, nothing is hidden.
        if (transaction == null||fragment == null){
            return;
        }
        // The loop compares by reference, so only the exact instance passed in stays untouched.
        // Each of the other four slots is hidden, whether or not it is currently showing.
        for (int i = 0; i < fragments.length; i++) {
            if (fragments[i] != fragment) {
                transaction.hide(fragments[i]);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind, which looks views up in it.
        // setTransparentStatusBar must also come after it, because it inspects the content view's
        // first child. initView goes last because it uses the bound customTabContainer.
        setContentView(R.layout.szy_activity_main);
        ButterKnife.bind(this);
        StatusBarUtil.setStatusBarTheme(getWindow(), R.color.black, true);
        setTransparentStatusBar();
        initView();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onTabSelected(View v, int pos) {
        Fragment toFragment = null;
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        switch (pos) {
            case 0: {
                toFragment = fragments[0];
                currentTabIndex = 0;
                // Both checks are needed: a fragment restored by the fragment manager may be found
                // by its tag even when this array entry is a different instance, and adding a
                // second fragment under the same tag would duplicate the page.
                if (!toFragment.isAdded()&&getSupportFragmentManager().findFragmentByTag("1") == null) {
                    transaction.add(R.id.home_container, toFragment,"1");
                }
                break;
            }
            case 1: {
                toFragment = fragments[1];
                currentTabIndex = 1;
                if (!toFragment.isAdded()&&getSupportFragmentManager().findFragmentByTag("2") == null) {
                    transaction.add(R.id.home_container, toFragment,"2");
                }
                break;
            }
            case 2: {
                toFragment = fragments[2];
                currentTabIndex = 2;
                if (!toFragment.isAdded()&&getSupportFragmentManager().findFragmentByTag("3") == null) {
                    transaction.add(R.id.home_container, toFragment,"3");
                }
                break;
            }
            case 3: {
                toFragment = fragments[3];
                currentTabIndex = 3;
                if (!toFragment.isAdded()&&getSupportFragmentManager().findFragmentByTag("4") == null) {
                    transaction.add(R.id.home_container, toFragment,"4");
                }
                break;
            }
            case 4: {
                toFragment = fragments[4];
                currentTabIndex = 4;
                if (!toFragment.isAdded()&&getSupportFragmentManager().findFragmentByTag("5") == null) {
                    transaction.add(R.id.home_container, toFragment,"5");
                }
                break;
            }
        }
        if (toFragment != null&&transaction!=null) {
            hideOtherFragments(transaction,toFragment);
            transaction.show(toFragment);
            // commitAllowingStateLoss lets a tab switch go through even after onSaveInstanceState
            // instead of throwing. The cost is that the switch may be missing if that saved state
            // is restored.
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * From Lollipop on, this makes the status bar translucent and lets the layout draw under it.
     * Any exception is printed, and the steps after it are skipped.
     */
    protected void setTransparentStatusBar() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                final Window window = getWindow();
                ViewGroup mContentView = findViewById(Window.ID_ANDROID_CONTENT);
                // The first child of the content frame is the root of the activity layout. Turning
                // off fitsSystemWindows on it stops the system from padding it below the status
                // bar.
                View mChildView = mContentView.getChildAt(0);
                if (mChildView != null) {
                    ViewCompat.setFitsSystemWindows(mChildView, false);
                }

                //获取状态栏高度
                int statusBarHeightId = getResources().getIdentifier("status_bar_height", "dimen", "android");
                // If the platform dimension is not found, getIdentifier returns 0 and
                // getDimensionPixelSize throws. The catch block absorbs that exception.
                int statusBarHeight = getResources().getDimensionPixelSize(statusBarHeightId);

                //设置状态栏半透明
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

                // A child whose height equals the status bar height is treated as a spacer and
                // removed, and the next child becomes the one to adjust. Example: with a 72 px
                // status bar, a child 72 px high is removed.
                if (mChildView != null && mChildView.getLayoutParams() != null && mChildView.getLayoutParams().height == statusBarHeight) {
                    //移除高度等于状态栏高度的填充View
                    mContentView.removeView(mChildView);
                    mChildView = mContentView.getChildAt(0);
                }
                if (mChildView != null) {
                    //上边距已包含状态栏高度时将其减去
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mChildView.getLayoutParams();
                    // Example: a topMargin of 100 with a 72 px status bar becomes 28. A margin
                    // smaller than the status bar height is left as it is, so it never goes
                    // negative.
                    if (lp != null && lp.topMargin >= statusBarHeight) {
                        lp.topMargin -= statusBarHeight;
                        mChildView.setLayoutParams(lp);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
