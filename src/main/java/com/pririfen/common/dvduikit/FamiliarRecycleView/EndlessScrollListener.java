package com.pririfen.common.dvduikit.FamiliarRecycleView;

import android.support.v7.widget.RecyclerView;

/**
 * Calls onLoadMore when the list is scrolled to its end (again after the item count changes or
 * the list is scrolled back), and onScrolledToTop when it is scrolled back to its start.
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {
    private final RecyclerView.LayoutManager layoutManager;
    private int loadedAtCount = -1;

    public EndlessScrollListener(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (dy > 0 && !recyclerView.canScrollVertically(1)) {
            int count = layoutManager.getItemCount();
            if (count != loadedAtCount) {
                loadedAtCount = count;
                onLoadMore();
            }
        } else if (dy < 0) {
            loadedAtCount = -1;
            if (!recyclerView.canScrollVertically(-1)) {
                onScrolledToTop();
            }
        }
    }

    public abstract void onLoadMore();

    public abstract void onScrolledToTop();
}
