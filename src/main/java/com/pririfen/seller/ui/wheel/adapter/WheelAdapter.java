package com.pririfen.seller.ui.wheel.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelAdapter {
    /**
     * @return 数据数量
     */
    int getCount();

    /**
     * 获取WHeelView item
     *
     * @param index       项目索引
     * @param convertView 复用的View
     * @param parent      父容器
     * @return View
     */
    View getView(int index, View convertView, ViewGroup parent);

    /**
     * 获取WheelView 下拉对的View
     *
     * @param convertView 复用的View
     * @param parent      父容器
     * @return View
     */
    View getDropDownView(View convertView, ViewGroup parent);

    /**
     * 注册对象集观察者
     *
     * @param observer 对象集观察者对象
     */
    void registerDataSetObserver(DataSetObserver observer);

    /**
     * 解除注册对象集观察者
     *
     * @param observer 对象集观察者对象
     */
    void unregisterDataSetObserver(DataSetObserver observer);
}
