/*
 * Defines one list row type: its layout id, the items it claims, and how it fills a holder.
 */
package com.pririfen.seller.ui.adapter.commonadapter;

import com.pririfen.seller.adapter.delegate.CommonViewHolder;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();
    boolean isForViewType(T item, int position);
    void convert(CommonViewHolder holder, T t, int position);
}
