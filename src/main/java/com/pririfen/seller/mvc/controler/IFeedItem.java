/*
 * Contract for a feed row: bind data into it, read back its data and view, forward clicks to a
 * listener, and release its view.
 */
package com.pririfen.seller.mvc.controler;

import android.view.View;

public interface IFeedItem<T> {
    void releaseItem();

    T getData();

    void setOnFeedItemClickListener(OnFeedItemClickListener<T> onFeedItemClickListener);

    void bindData(T data);

    View getView();

    interface OnFeedItemClickListener<T> {
        void onItemClick(T t);
    }
}
