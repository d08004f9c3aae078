/*
 * Tab navigator that names ActivityFragment as its only fragment class and returns null from
 * createView, so FragmentSwitcher.getFragmentView yields null for slot 4.
 */
package com.pririfen.seller.ui.fragment.tab;

import android.view.View;

import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.ActivityFragment;
import com.pririfen.seller.ui.fragment.BaseFragmentNavigator;

public class ActivityTab extends BaseFragmentNavigator {
    public ActivityTab(CubeFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected Class[] getFragmentClasses() {
        return (new Class[]{ActivityFragment.class});
    }

    @Override
    public View createView() {
        return null;
    }
}
