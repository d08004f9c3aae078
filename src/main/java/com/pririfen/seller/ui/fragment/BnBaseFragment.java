/*
 * Base fragment that splits view setup into hook steps. onCreateView stores the inflater,
 * container and saved state, runs beforeInitView, then returns whatever initView builds. Once the
 * activity is created, afterInitView runs and then initData. Subclasses override these hooks
 * rather than onCreateView, which is final.
 */
package com.pririfen.seller.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class BnBaseFragment extends Fragment {

    private LayoutInflater layoutInflater;
    private ViewGroup container;
    private Bundle savedInstanceState;
    private View view;
    private Context applicationContext;
    public Context getApplicationContext() {
        return applicationContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The application context is captured here, so getApplicationContext returns null until
        // onAttach has run.
        applicationContext = activity.getApplicationContext();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.layoutInflater=inflater;
        this.container = container;
        this.savedInstanceState = savedInstanceState;
        beforeInitView();
        view = initView(inflater, container, savedInstanceState);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        afterInitView();
        initData();
    }

    //初始化数据前进行执行此方法
    protected void beforeInitView(){};

    protected View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // By default no view is built, and a null return leaves the fragment without a UI.
        return null;
    }

    boolean isPostInitView;

    protected void afterInitView() {
        // Subclasses that override afterInitView must call super to keep isPostInitView set after
        // view setup.
        isPostInitView=true;
    }

    protected void initData() {
    }
}
