package com.pririfen.seller.adapter.delegate;

import android.support.v4.util.SparseArrayCompat;

/**
 * Keeps the registered row delegates, keyed by view type, and picks one for each item. Both
 * getItemViewType and convert take the first delegate, in registration order, whose isForViewType
 * returns true, so an item always gets its layout and its binding from the same delegate.
 */
public class ItemViewDelegateManager<T> {

    SparseArrayCompat<ItemViewDelegate<T>> delegates
            = new SparseArrayCompat<ItemViewDelegate<T>>();

    /**
     * The view type is the count before insertion, so the first delegate gets 0 and the second
     * gets 1. A null delegate is skipped without using up a number, which keeps the keys equal to
     * their indexes.
     */
    public ItemViewDelegateManager<T> addDelegate(ItemViewDelegate<T> delegate) {
        int viewType = delegates.size();
        if (delegate != null) {
            delegates.put(viewType, delegate);
        }
        return this;
    }

    /**
     * 将数据集位置关联到一个布局上
     */
    public void convert(CommonViewHolder holder, T item, int position) {

        int size = delegates.size();

        for (int viewType = 0; viewType < size; viewType++) {
            ItemViewDelegate<T> delegate = delegates.valueAt(viewType);

            if (delegate.isForViewType(item, position)) {
                delegate.convert(holder, item, position);
                return;
            }
        }

        // Thrown when no registered delegate accepts the item.
        throw new IllegalArgumentException(
                "No ItemViewDelegateManager added that matches position=" + position + " in data source");
    }

    public ItemViewDelegate getDelegate(int viewType) {
        // Returns null for a view type that was never registered.
        return delegates.get(viewType);
    }

    public int getItemViewType(T item, int position) {

        int size = delegates.size();
        // Scans from index 0 upward, like convert, so the delegate chosen here also binds the item.
        for (int viewType = 0; viewType < size; viewType++) { // 从上向下进行查找
            ItemViewDelegate<T> delegate = delegates.valueAt(viewType);

            if (delegate.isForViewType(item, position))
                return delegates.keyAt(viewType);
        }

        throw new IllegalArgumentException(
                "No ItemViewDelegate added that matches position=" + position + " in data source");
    }

    public int getDelegateCount() {
        return delegates.size();
    }
}
