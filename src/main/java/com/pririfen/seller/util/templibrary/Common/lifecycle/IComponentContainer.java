package com.pririfen.seller.util.templibrary.Common.lifecycle;

/**
 * 生命周期组件的容器
 */

public interface IComponentContainer {

    /**
     * 添加一个生命周期组件
     */
    void addComponent(LifeCycleComponent component);
}
