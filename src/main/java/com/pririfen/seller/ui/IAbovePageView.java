package com.pririfen.seller.ui;

import android.view.View;
import android.widget.FrameLayout;

import com.pririfen.seller.view.ContentPage;

/**
 * 在ContentPage基础上显示一个View
 */
public interface IAbovePageView {
    /**
     * 创建View
     */
    View createAboveView();

    /**
     * 显示View(并覆盖在ContentPage视图上)
     * @param aboveView
     */
    void installAboveView(FrameLayout container, View aboveView);

    /**
     * 获取ContentPage并初始化ContentView视图
     * @param contentPage
     */
    void initContentPage(ContentPage contentPage);
}
