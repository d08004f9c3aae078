/*
 * Tab navigator for slot 2 of FragmentSwitcher that names MaterialFragmentV3 as its only fragment
 * class and returns null from createView.
 */
package com.pririfen.seller.ui.fragment.tab;

import android.view.View;

import com.pririfen.seller.material.MaterialFragmentV3;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.fragment.BaseFragmentNavigator;

public class MaterialTab extends BaseFragmentNavigator {
    public MaterialTab(CubeFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected Class[] getFragmentClasses() {
        return (new Class[]{MaterialFragmentV3.class});
    }

    @Override
    public View createView() {
        return null;
    }
}
