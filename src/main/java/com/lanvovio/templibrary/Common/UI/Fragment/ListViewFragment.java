/*
 * Shows a full-size ListView as the page's success view, with an optional header and a default
 * footer. The footer comes from an AutoLoadListener, which also becomes the list's scroll listener
 * so it can trigger onLoadMore. Pull-to-refresh and load-more block each other: a refresh is
 * refused while a load is running, and a load is refused while a pull is active. refreshComplete
 * ends both.
 */
package com.lanvovio.templibrary.Common.UI.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.ui.adapter.AutoLoadListener;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler;

public class ListViewFragment extends PtrCubeFragment implements AutoLoadListener.AutoLoadCallBack {

    protected ListView mListView;
    protected View mHeaderView;
    protected View mFooterView;
    /**
     * Created inside getListFooter. It stays null if a subclass overrides getListFooter without
     * calling super, and then load-more is disabled.
     */
    AutoLoadListener autoLoadListener;

    @Override
    public View createSuccessView() {
        ListView listView = new ListView(getContext());
        // Header, footer and scroll listener are attached before the view's layout params are set.
        produceListView(listView);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        listView.setLayoutParams(params);
        return listView;
    }

    protected void produceListView(ListView listView) {
        mListView = listView;
        View header = getListHeader(getContext());
        // The footer must be fetched before the null check below, because getListFooter is what
        // creates autoLoadListener.
        View footer = getListFooter(getContext());
        if (null != header) {
            mHeaderView = header;
            listView.addHeaderView(header);
        }
        if (null != footer) {
            mFooterView = footer;
            listView.addFooterView(footer);
        }
        if (null != autoLoadListener) {
            listView.setOnScrollListener(autoLoadListener);
        }
    }


    protected View getListFooter(CubeFragmentActivity parent) {
        autoLoadListener = new AutoLoadListener(parent, this);
        return autoLoadListener.getFooterView();
    }

    /**
     * A ListView holds a single scroll listener. When autoLoadListener already fills that slot,
     * the new listener is handed to it instead of replacing it, so load-more detection keeps
     * working.
     */
    protected final void setListViewOnScrollListener(ListView listView, AbsListView.OnScrollListener listener) {
        if (null == listView) {
            throw new NullPointerException();
        }
        if (null == autoLoadListener) {
            listView.setOnScrollListener(listener);
        } else {
            autoLoadListener.setOnScrollListener(listener);
        }
    }

    protected View getListHeader(CubeFragmentActivity parent) {
        return null;
    }

    @Override
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Refresh is refused while autoLoadListener.isLoading() returns true. Otherwise the check runs
        // against mListView rather than the content view passed in.
        if (null != autoLoadListener && autoLoadListener.isLoading()) {
            return false;
        }
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, mListView, header);
    }

    @Override
    protected void refreshComplete() {
        if (null != autoLoadListener) {
            // The footer's loading state is reset on every refreshComplete, so one call ends
            // either a pull-to-refresh or a load-more.
            autoLoadListener.completeLoadingMore();
        }
        super.refreshComplete();
    }

    /**
     * Does nothing by default. A subclass loads its next page here.
     */
    @Override
    public void onLoadMore() {
    }

    @Override
    public boolean checkCanLoadMore() {
        // Example: while a pull is active, isPtrWorking() returns true, so this returns false and
        // no load starts.
        return !isPtrWorking();
    }

    /**
     * Does nothing when no AutoLoadListener exists.
     */
    protected void changeFooterViewState(int state) {
        if (null != autoLoadListener) {
            autoLoadListener.changeFooterViewState(state);
        }
    }
}
