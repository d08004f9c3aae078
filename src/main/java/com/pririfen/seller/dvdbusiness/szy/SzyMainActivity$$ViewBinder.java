/*
 * Copies the three views SzyMainActivity needs out of its inflated layout into the activity's
 * fields, and clears them again. bind looks up each id through the ButterKnife finder, which fails
 * when a required view is missing, then casts the view to the field's type. unbind sets the same
 * three fields back to null.
 */
package com.pririfen.seller.dvdbusiness.szy;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.pririfen.seller.R;

public class SzyMainActivity$$ViewBinder<T extends SzyMainActivity> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.homeContainer = (FrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.home_container, "field 'homeContainer'"), R.id.home_container, "field 'homeContainer'");
        target.customTabContainer = (CustomTabView) finder.castView((View) finder.findRequiredView(source, R.id.custom_tab_container, "field 'customTabContainer'"), R.id.custom_tab_container, "field 'customTabContainer'");
        target.container = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.container, "field 'container'"), R.id.container, "field 'container'");
    }

    /**
     * After this runs, the activity's fields no longer hold the views, so any later use of them
     * throws a NullPointerException.
     */
    @Override
    public void unbind(T target) {
        target.homeContainer = null;
        target.customTabContainer = null;
        target.container = null;
    }
}
