/*
 * Drives a ListView load-more footer from scroll events. The footer holds a loading view and an
 * end view: footerState -1 hides it, 0 shows loading and 1 shows the end. When the list reaches
 * its last item while the footer shows loading and no load is running, it marks loading and asks
 * the callback for more. finishLoading must be called before another load can start, and scroll
 * events are passed on to scrollListener when it is set.
 */
package com.pririfen.seller.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;

import com.pririfen.seller.R;

public class LoadMoreScrollListener implements AbsListView.OnScrollListener {

    private LoadMoreCallback callback;
    private View footerView;
    private View loadingView;
    private View endView;
    AbsListView.OnScrollListener scrollListener;
    int footerState;
    boolean loading;

    public LoadMoreScrollListener(Context context, LoadMoreCallback callback) {
        this.callback = callback;
        footerView = LayoutInflater.from(context).inflate(R.layout.layout_footer, null);
        loadingView = footerView.findViewById(R.id.fl_loading_more);
        endView = footerView.findViewById(R.id.fl_list_end);
        resetFooter();
    }

    /**
     * When the layout lacks either child view, the visibility change is left to the onStateChanged
     * hook, and returning true tells the caller to skip it.
     */
    private boolean handleMissingViews(int state) {
        if (loadingView == null || endView == null) {
            onStateChanged(state);
            return true;
        }
        return false;
    }

    protected void onStateChanged(int state) {
    }

    private void resetFooter() {
        int footerHeight = footerView.getMeasuredHeight();
        // Hides the footer with a negative top padding equal to its last measured height.
        footerView.setPadding(0, -footerHeight, 0, 0);
        if (!handleMissingViews(-1)) {
            loadingView.setVisibility(View.GONE);
            endView.setVisibility(View.GONE);
        }
        footerState = -1;
    }

    public void setFooterState(int state) {
        switch (state) {
            case -1:
                resetFooter();
                break;
            case 0: {
                footerView.setPadding(0, 0, 0, 0);
                if (!handleMissingViews(state)) {
                    loadingView.setVisibility(View.VISIBLE);
                    endView.setVisibility(View.GONE);
                }
            }
            break;
            case 1: {
                footerView.setPadding(0, 0, 0, 0);
                if (!handleMissingViews(state)) {
                    loadingView.setVisibility(View.GONE);
                    endView.setVisibility(View.VISIBLE);
                }
            }
            break;
            default:
                // Unknown states leave footerState as it was.
                state = footerState;
                break;
        }
        footerState = state;
    }

    public void finishLoading() {
        loading = false;
    }

    public View getFooterView() {
        return footerView;
    }


    public boolean isLoading() {
        return loading;
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Fires when the last row is visible: 5 as the first visible item plus 10 visible items
        // equals a total of 15.
        if (firstVisibleItem + visibleItemCount == totalItemCount && !loading) {
            if (footerState == 0) {
                if (callback != null && callback.checkCanLoadMore()) {
                    // Set before calling onLoadMore, so scroll events during the load do not
                    // request it again.
                    loading = true;
                    callback.onLoadMore();
                }
            }
        }
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    public interface LoadMoreCallback {
        void onLoadMore();

        boolean checkCanLoadMore();
    }
}
