/*
 * Watches a RecyclerView's scrolling for its RecyclerLoadMoreView: on each scroll event it finds
 * the last visible adapter position, reports it through notifyCurrentItem, and asks for the next
 * page when the end is reached.
 */
package com.pririfen.common.dvduikit.recycleLoadmore;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {

    private RecyclerLoadMoreView loadMoreView;

    public LoadMoreScrollListener(RecyclerLoadMoreView loadMoreView) {
        this.loadMoreView = loadMoreView;
    }

    /**
     * Needs a non-empty array; for per-span positions {7, 9, 8} it returns 9, the last item shown
     * in any column.
     */
    private int findMaxValue(int[] ints) {
        int max = ints[0];
        for (int value : ints) {
            if (value > max)
                max = value;
        }
        return max;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();

        int totalItemCount = layoutManager.getItemCount();

        // Stays 0 for any other layout manager type.
        int lastVisibleItem = 0;
        // Grid is tested before Linear because GridLayoutManager is a subclass of
        // LinearLayoutManager.
        if (layoutManager instanceof GridLayoutManager) {
            lastVisibleItem = ((GridLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            // -1 means no item is fully shown, such as one taller than the list, so the last
            // partly shown item is used instead.
            if (lastVisibleItem == -1) {
                lastVisibleItem = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastCompletelyVisibleItemPosition();
            if (lastVisibleItem == -1) {
                lastVisibleItem = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager staggeredGridLayoutManager = (StaggeredGridLayoutManager) layoutManager;
            // Staggered layouts report one last position per span, so the largest one is taken.
            int[] lastPositions = new int[staggeredGridLayoutManager.getSpanCount()];
            staggeredGridLayoutManager.findLastVisibleItemPositions(lastPositions);
            lastVisibleItem = findMaxValue(lastPositions);
        }
        // Sent on every scroll event, including those that start no load.
        loadMoreView.notifyCurrentItem(lastVisibleItem);

        // Only forward scrolls (dx or dy above 0) trigger a load. startLoadMore sets loadingMore
        // when it starts one, which keeps later scroll events from starting a second load. With
        // 20 items this fires when position 19 is the last visible one.
        if (loadMoreView.isHasMore()
                && lastVisibleItem == totalItemCount - 1// 最后一条
                && !loadMoreView.isLoadingMore()
                && (dx > 0 || dy > 0)) {
            loadMoreView.startLoadMore();
        }
    }
}
