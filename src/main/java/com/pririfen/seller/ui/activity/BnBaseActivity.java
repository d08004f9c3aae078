/*
 * Deprecated base activity whose onCreate runs initLayout, marks the views as initialised, then
 * runs initData, in that fixed order. It also gives unchecked helpers for finding and inflating
 * views.
 */
package com.pririfen.seller.ui.activity;

import android.os.Bundle;
import android.view.View;

import com.pririfen.common.dvdutils.activityManager.ManageableActivity;

/**
 * 基类
 */
@Deprecated
 public class BnBaseActivity extends ManageableActivity {
    private boolean initialized;

    protected void afterInitView() {
        // Set after initLayout returns, so isPostInitView is false during initLayout and true from
        // initData onward.
        initialized = true;
    }

    protected <V extends View> V findView(View contenView, int viewId) {
        // The cast is unchecked, so a wrong target type surfaces as a ClassCastException at the
        // caller's assignment.
        return (V) contenView.findViewById(viewId);
    }

    protected <V extends View> V inflateView(int viewId) {
        // The argument is used as a layout resource and inflated with no parent, so the root's
        // layout parameters are not applied.
        return (V) getLayoutInflater().inflate(viewId, null);
    }

    public boolean isPostInitView() {
        return initialized;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initLayout(savedInstanceState);
        afterInitView();
        initData();

    }

    protected void initLayout(Bundle savedInstanceState){

    }

    protected void initData() {
    }

}
