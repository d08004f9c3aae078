/*
 * Pull-to-refresh fragment whose success view is a full-size ListView with an optional header and
 * an auto-load footer. getListFooter creates the AutoLoadListener, which then becomes the list's
 * scroll listener. Refresh and load-more are kept apart: a pull-down is refused while a load-more
 * runs, and a load-more is refused while a refresh runs. refreshComplete ends both.
 */
package com.pririfen.seller.ui.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.adapter.AutoLoadListener;
import com.pririfen.seller.ui.adapter.AutoLoadState;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

/**
 * ListView类fragment的model
 */
public class ListViewFragment extends PtrCubeFragment implements AutoLoadListener.AutoLoadCallBack, AutoLoadState {
    AutoLoadListener autoLoadListener;
    protected ListView mListView;
    protected View mFooterView;
    protected View mHeaderView;

    @Override
    public View createSuccessView() {
        ListView listView = new ListView(getContext());
        // produceListView stores this list in mListView, which checkCanDoRefresh later tests for
        // pull-down.
        produceListView(listView);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return listView;
    }

    protected void produceListView(ListView listView) {
        mListView = listView;
        View header = getListHeader(getContext());
        // The footer is fetched before the scroll listener is set because getListFooter is what
        // creates autoLoadListener. A subclass footer that skips super leaves it null, and the
        // list then gets no auto-load scroll listener.
        View footer = getListFooter(getContext());
        if (header != null) {
            mHeaderView = header;
            mListView.addHeaderView(header);
        }
        if (footer != null) {
            mFooterView = footer;
            mListView.addFooterView(footer);
        }
        if (autoLoadListener != null) {
            mListView.setOnScrollListener(autoLoadListener);
        }
    }

    /**
     * 获取ListView的header
     */
    protected View getListHeader(CubeFragmentActivity activity) {
        return null;
    }

    /**
     * 获取ListView的footer
     */
    protected View getListFooter(CubeFragmentActivity activity) {
        // Each call replaces the listener, so the returned footer always belongs to the newest
        // one.
        autoLoadListener = new AutoLoadListener(activity, this);
        return autoLoadListener.getFooterView();
    }

    /**
     * Throws NullPointerException for a null list. When auto-load is active, the extra listener is
     * handed to autoLoadListener instead of replacing it on the list, so auto-load keeps its place
     * as the list's scroll listener.
     */
    protected final void setListViewOnScrollListener(ListView listView, AbsListView.OnScrollListener onScrollListener) {
        if (listView == null) {
            throw new NullPointerException();
        }
        if (autoLoadListener == null) {
            listView.setOnScrollListener(onScrollListener);
        } else {
            autoLoadListener.setOnScrollListener(onScrollListener);
        }
    }

    @Override
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // While a footer load is in flight, pull-down is refused. Otherwise PtrDefaultHandler
        // decides, using mListView as the content.
        if (autoLoadListener != null && autoLoadListener.isLoading()) {
            return false;
        }
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
    }

    @Override
    protected void refreshComplete() {
        // A pending load-more is ended here too, so one call finishes whichever kind of load was
        // running.
        if (autoLoadListener != null) {
            autoLoadListener.completeLoadingMore();
        }
        super.refreshComplete();
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean checkCanLoadMore() {
        // Load-more is allowed only while no pull-to-refresh is running.
        return !isPtrWorking();
    }

    protected void changeFooterViewState(int state) {
        // Does nothing when no auto-load footer was created.
        if (autoLoadListener != null) {
            autoLoadListener.changeFooterViewState(state);
        }
    }
}
