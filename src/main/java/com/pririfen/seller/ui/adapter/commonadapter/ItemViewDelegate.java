package com.pririfen.seller.ui.adapter.commonadapter;

public interface ItemViewDelegate<T> {
    int getItemViewLayoutId();
    /**
     * Decides whether this delegate handles the item at the given position.
     */
    boolean isForViewType(T item, int position);
    void convert(RecyclerViewHolder holder, T t, int position);
}
