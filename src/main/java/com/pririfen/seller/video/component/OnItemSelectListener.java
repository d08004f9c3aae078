/*
 * Callback for a chosen item, passed with an int the caller picks.
 */
package com.pririfen.seller.video.component;

public interface OnItemSelectListener<T> {
    void onSelected(int position, T t);
}
