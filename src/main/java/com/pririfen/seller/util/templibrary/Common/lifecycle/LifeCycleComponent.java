package com.pririfen.seller.util.templibrary.Common.lifecycle;

/**
 * 组件生命周期，由 IComponentContainer 管理
 */
public interface LifeCycleComponent {

    /**
     * 当前组件是可见状态
     */
    void onBecomesVisible();

    /**
     * 目前组件处于完全不可见状态
     */
    void onBecomesTotallyInvisible();

    /**
     * 当前组件处于半边可见状态
     */
    void onBecomesPartiallyInvisible();

    /**
     * 组件从不可见的状态回到可见的状态
     */
    void onBecomesVisibleFromTotallyInvisible();

    /**
     * 生命周期销毁
     */
    void onDestroy();

}
