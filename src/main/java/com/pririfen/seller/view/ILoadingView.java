package com.pririfen.seller.view;

/**
 * describe:　显示加载动画
 */
public interface ILoadingView {
    /**
     * 显示加载动画
     */
    void showLoading();

    /**
     * 隐藏加载动画
     */
    void hiddenloading();
}
