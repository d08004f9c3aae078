/*
 * Tab navigator for slot 0, with HomePageFragmentV2 as its only fragment class. It also implements
 * LifecycleComponent, but every lifecycle hook here has an empty body, so lifecycle events passed
 * to it do nothing.
 */
package com.pririfen.seller.ui.fragment.tab;

import android.view.View;

import com.pririfen.common.dvdutils.activityManager.LifecycleComponent;
import com.pririfen.seller.index.Fragment.HomePageFragmentV2;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.BaseFragmentNavigator;

/**
 * Main Fragment 的首页 TAB，首页 fragment的管理者
 */

public class HomePageTab extends BaseFragmentNavigator implements LifecycleComponent {
    public HomePageTab(CubeFragmentActivity activity) {
        super(activity);
    }

    @Override
    public void onStop() {

    }

    @Override
    protected Class[] getFragmentClasses() {
        return (new Class[]{HomePageFragmentV2.class});
    }

    @Override
    public View createView() {
        // Returns null, as the other tabs do, so getFragmentView gives null for slot 0.
        return null;
    }

    @Override
    public void onResume3() {

    }

    @Override
    public void onRestart() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause2() {

    }
}
