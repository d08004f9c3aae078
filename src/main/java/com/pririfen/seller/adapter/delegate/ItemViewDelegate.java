package com.pririfen.seller.adapter.delegate;

/**
 * Describes one kind of row for MultiTypeAdapter: its layout, which items it handles, and how it
 * fills a holder.
 */
public interface ItemViewDelegate<T> {

    /**
     * 获取条目的布局Id
     */
    public int getItemViewLayoutId();

    /**
     * 判断位置，界定适用的数据来源
     */
    public boolean isForViewType(T item, int position);

    /**
     * 给View赋值
     */
    public void convert(CommonViewHolder holder, T t, int position);
}
