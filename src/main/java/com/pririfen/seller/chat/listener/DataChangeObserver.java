/*
 * Callback asking an adapter to refresh after its data changed.
 */
package com.pririfen.seller.chat.listener;

/**
 * DESC：适配器数据变化回调
 */
public interface DataChangeObserver {
    void onDataChanged();
}
