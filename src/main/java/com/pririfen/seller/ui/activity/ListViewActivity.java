/*
 * Base screen that places a ListView, with an optional header and a load-more footer, as the
 * content of PtrActivity's pull-to-refresh layout. createSuccessView builds the list through
 * produceListView, which asks the subclass for a header and creates the footer helper.
 * Pull-to-refresh and load-more exclude each other: a refresh is refused while more items are
 * loading, and loading more is refused while a refresh runs.
 */
package com.pririfen.seller.ui.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.pririfen.seller.adapter.LoadMoreScrollListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class ListViewActivity extends PtrActivity implements LoadMoreScrollListener.LoadMoreCallback {
    protected ListView listView;
    protected View headerView;
    protected View footerView;
    /**
     * Set only inside createLoadMoreView; a subclass override that skips it leaves this null,
     * which means no scroll listener is installed and refresh is never blocked.
     */
    LoadMoreScrollListener loadMoreHelper;

    /**
     * 子类覆盖并返回自定义的头部view, 如果为 null, 则不显示头部
     *
     * @param context 上下文
     * @return 头部 View
     */
    protected View createHeaderView(Context context) {
        return null;
    }

    @Override
    public View createSuccessView() {
        listView = new ListView(getApplicationContext());
        produceListView(listView);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return listView;
    }

    @Override
    protected boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // 正在加载更多时不允许下拉刷新
        if (loadMoreHelper != null && loadMoreHelper.isLoading()) {
            return false;
        }
        // 默认的判断是否允许下拉刷新
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, listView, header);
    }

    /**
     * 创建底部加载view
     */
    protected View createLoadMoreView(Context context) {
        loadMoreHelper = new LoadMoreScrollListener(context, this);
        return loadMoreHelper.getFooterView();
    }

    protected void produceListView(ListView listView) {
        this.listView = listView;
        View tempHeaderView = createHeaderView(getApplicationContext());
        // The footer must be created before the scroll-listener check below, because creating it
        // is what assigns loadMoreHelper.
        View tempFooterView = createLoadMoreView(getApplicationContext());
        if (tempHeaderView != null) {
            headerView = tempHeaderView;
            listView.addHeaderView(headerView);
        }
        if (tempFooterView != null) {
            footerView = tempFooterView;
            listView.addFooterView(footerView);
        }
        if (loadMoreHelper != null) {
            listView.setOnScrollListener(loadMoreHelper);
        }
    }

    protected void setListAdapter(BaseAdapter adapter) {
        listView.setAdapter(adapter);
    }

    /**
     * 上拉加载，子类根据需要实现，该方法回调触发时机对应{@link LoadMoreScrollListener}
     */
    @Override
    public void onLoadMore() {

    }

    @Override
    public boolean checkCanLoadMore() {
        // The helper asks this before calling onLoadMore, so no load-more starts while a refresh
        // is running.
        return !isRefreshing();
    }
}
