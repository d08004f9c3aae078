/*
 * Declares the contract of a tabbed feed view for tab selection, refresh, pause and paging, and a
 * nested per-item view covering web pages, refresh state and page lifecycle.
 */
package com.pririfen.seller.index.Fragment.listener;

import android.view.View;

public interface TabFeedView {
    boolean canLoadMore();

    void selectTab(int position);

    void pause();

    void reset();

    void refresh();

    boolean isEmpty();

    void bindItem(int position, FeedItemView feedItemView);

    public interface FeedItemView {

        boolean isWebPage();

        void setRefreshing(boolean refreshing);

        View getContentView();

        void onPageVisible();

        void reloadPage();

        void onRelease();
    }
}
