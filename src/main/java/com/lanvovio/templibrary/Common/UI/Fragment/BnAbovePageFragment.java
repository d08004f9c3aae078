/*
 * Builds a page from layout_above, which holds a ContentPage and a FrameLayout for an optional
 * view shown above it. initView is final and runs in a fixed order: it inflates the layout and
 * stores the ContentPage, then calls initContentPage, which passes this fragment to contentPage.a
 * as the ContentPage.a_2 provider. It then asks createAboveView for the above view and installs
 * it. A subclass must override createSuccessView, because the default throws.
 */
package com.lanvovio.templibrary.Common.UI.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lanvovio.templibrary.Widget.ContentPage;
import com.lanvovio.templibrary.Widget.b_2;
import com.pririfen.seller.R;

/**
 * 添加"上层布局"的Fragment
 */
public class BnAbovePageFragment extends BnBaseFragment implements ContentPage.a_2 {

    /**
     * Stays null until initView runs, so getPage returns null before the view is created.
     */
    private ContentPage contentPage;

    @Override
    protected final View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflates with the application context stored in onAttach, so onAttach must already have
        // run.
        View rootView = View.inflate(getApplicationContext(), R.layout.layout_above, null);
        contentPage = (ContentPage) rootView.findViewById(R.id.cp_above_layout);
        //初始化 ContentPage
        initContentPage(contentPage);
        //在重写 createAboveView 方法的子类创建出 ABoveView
        View aboveView = createAboveView();
        //安装ABoveView
        installAboveView((FrameLayout) rootView.findViewById(R.id.fl_above_layout), aboveView);
        return rootView;

    }

    /**
     * 安装aboveView到frameLayout中
     * 1 如果 aboveView == null,则设置View的可见性为GONE
     * 2 若aboveView ！= null 则设置aboveView
     *
     * @param frameLayout
     * @param aboveView
     */
    public void installAboveView(FrameLayout frameLayout, View aboveView) {

        if (aboveView != null) {
            frameLayout.addView(aboveView);
        } else {
            frameLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View createErrorView() {
        return null;
    }

    @Override
    public View createLoadingView() {
        return View.inflate(getApplicationContext(), R.layout.loading_default, null);
    }

    @Override
    public View createEmptyView() {
        return null;
    }

    @Override
    public View createSuccessView() {
        // Any subclass that leaves this method as it is throws as soon as the success view is
        // requested.
        throw new IllegalArgumentException("createSuccessView()  is must be override");
    }

    /**
     * By default there is no above view, so installAboveView hides the frame.
     */
    public View createAboveView() {
        return null;
    }

    /**
     * 默认：Fragment 实现ContentPage.a_2 接口，提供createSuccessView 方法
     * 可以在重写initContentPage 方法，定义自己的实现方式
     *
     * @param contentPage
     */
    public void initContentPage(ContentPage contentPage) {
        contentPage.a(this);
    }

    /**
     * 提供出 contentPage
     *
     * @return
     */
    protected b_2.a_2 getPage() {
        return contentPage;
    }
}
