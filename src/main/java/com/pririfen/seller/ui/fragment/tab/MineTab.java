/*
 * Tab navigator for slot 3 of FragmentSwitcher, with MineFragment as its only fragment class and
 * null returned from createView.
 */
package com.pririfen.seller.ui.fragment.tab;

import android.view.View;

import com.pririfen.seller.profile.mine.MineFragment;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.BaseFragmentNavigator;

public class MineTab extends BaseFragmentNavigator {
    public MineTab(CubeFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected Class[] getFragmentClasses() {
        return (new Class[]{ MineFragment.class});
    }

    @Override
    public View createView() {
        return null;
    }
}
