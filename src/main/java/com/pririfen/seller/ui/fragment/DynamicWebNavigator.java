/*
 * Navigator with one destination: getFragmentClasses returns only DynamicWebFragment, so the base
 * navigate can only resolve index 0, and createView returns no view.
 */
package com.pririfen.seller.ui.fragment;

import android.view.View;

import com.pririfen.seller.ui.activity.CubeFragmentActivity;

public class DynamicWebNavigator extends BaseFragmentNavigator {

    public DynamicWebNavigator(CubeFragmentActivity activity) {
        super(activity);
    }

    @Override
    protected Class[] getFragmentClasses() {
        return new Class[]{
                DynamicWebFragment.class
        };
    }

    @Override
    public View createView() {
        return null;
    }
}
