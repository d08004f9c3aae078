/*
 * Drives a feed list: the Builder collects the request, listener, RecyclerView and cache flag, and
 * the constructor copies them and runs init. init attaches a FeedAdapter over feedItems, adds any
 * header or footer, and starts a FeedDataLoader. Each loader result comes back through
 * dataCallback, which first lets handleData replace or extend feedItems and refresh the adapter,
 * then tells the listener. The needReset flag, shared by handleData and refresh, decides whether
 * the next non-empty result replaces the list or is appended to it.
 */
package com.pririfen.seller.feed;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.pririfen.common.dvdutils.CollectionUtils;
import com.pririfen.seller.feedflow.adapter.FeedAdapter;
import com.pririfen.seller.feedflow.cache.FeedCache;
import com.pririfen.seller.feedflow.cache.FeedDataLoader;
import com.pririfen.seller.feedflow.listener.FeedDataCallback;
import com.pririfen.seller.feedflow.listener.FeedFlowListener;
import com.pririfen.seller.global.EssentialManager;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemData;
import com.pririfen.service.dvdfeedlist.bean.base.FeedItemContent;

import java.util.ArrayList;

/**
 * 类的介绍：FeedFlow internal core impl
 */
public class FeedFlow {


    private final RecyclerView recyclerView;

    private final FeedFlowListener listener;

    private View footerView;
    private View headerView;

    private final ApiRequest request;

    private FeedAdapter feedAdapter;

    private String cacheKey;

    /**
     * When true, the loader first reads cached JSON, and handleData writes each list-replacing
     * result back to the cache.
     */
    private boolean useCache = false;

    /**
     * While true, the next non-empty result clears feedItems instead of appending. Cache results
     * set it back to true so the network page that follows replaces them.
     */
    private boolean needReset = true;

    private FeedDataLoader dataLoader;

    private final Context context = EssentialManager.getInstance().getAppContext();

    /**
     * The adapter gets this same list, so handleData edits it in place and then only calls
     * notifyDataSetChanged.
     */
    private ArrayList<FeedItemContent> feedItems = new ArrayList<>();

    private void init() {
        if (request == null) {
            throw new IllegalArgumentException("need apiRequest Argument:apiRequest == null");
        }
        // Without a RecyclerView no adapter exists, and handleData then drops every result even
        // though the listener is still called.
        if (recyclerView != null && feedAdapter == null) {
            feedAdapter = new FeedAdapter(feedItems, context);
            recyclerView.setAdapter(feedAdapter);
        }
        if (headerView != null) {
            feedAdapter.setHeaderView(headerView);
        }
        if (footerView != null) {
            feedAdapter.setFooterView(footerView);
        }
        // Cache options go in before load because load reads them to decide on the cache pass.
        dataLoader = new FeedDataLoader();
        dataLoader.setCacheOptions(cacheKey, useCache);
        dataLoader.load(context, request, dataCallback);
    }

    /**
     * Field initializers run before the constructor body, so this is already assigned when init
     * hands it to the loader.
     */
    private FeedDataCallback dataCallback = new FeedDataCallback() {
        @Override
        public void onError(ApiResponse error) {
            if (listener != null) {
                listener.onError(FeedFlow.this, error);
            }
        }

        @Override
        public void onNetworkLoaded(IndexFeedItemBean dataBean) {
            handleData(dataBean, false);
            if (listener != null) {
                listener.onNetworkLoaded(FeedFlow.this, dataBean);
            }
        }

        @Override
        public void onCacheLoaded(IndexFeedItemBean cacheDataBean) {
            handleData(cacheDataBean, true);
            if (listener != null) {
                listener.onCacheLoaded(FeedFlow.this, cacheDataBean);
            }
        }
    };


    /**
     * A result with null data or an empty feed list changes nothing, not even needReset. Trace
     * with cache on: the cached page clears and fills the list and keeps needReset true. The
     * network page then replaces it and sets needReset false, so a later network page without
     * refresh is appended.
     */
    private void handleData(IndexFeedItemBean bean, boolean fromCache) {
        if (recyclerView == null || feedAdapter == null) {
            return;
        }
        IndexFeedItemData data = bean.getData();
        IndexFeedItemData.Companion.normalize(data);
        if (data != null && !CollectionUtils.isEmpty(data.getFeedList())) {
            if (needReset || fromCache) {
                feedItems.clear();
                // Same key FeedDataLoader reads: cacheKey when set, otherwise the request's URL
                // suffix.
                if (useCache) {
                    if (!TextUtils.isEmpty(cacheKey)) {
                        FeedCache.put(context, cacheKey, bean.getJson());
                    } else {
                        FeedCache.put(context, request.getUrlSuffix(), bean.getJson());
                    }
                }
            }
            feedItems.addAll(data.getFeedList());
            feedAdapter.notifyDataSetChanged();
            if (fromCache) {
                needReset = true;
            } else {
                needReset = false;
            }
        }
    }

    /**
     * get item position view
     */
    @Nullable
    public View getItemView(int tabIndex) {
        // Takes an adapter position, so with a header the first feed item is at 1. Returns null
        // when that position is not laid out.
        return recyclerView.getLayoutManager().findViewByPosition(tabIndex);
    }

    public ArrayList<FeedItemContent> getFeedItems() {
        return this.feedItems;
    }

    public int getScrollState() {
        return recyclerView.getScrollState();
    }

    public void notifyDataChanged() {
        if (feedAdapter != null) {
            feedAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Setting needReset first makes the coming network page replace the list. The loader keeps the
     * callback from init, so the result still goes through handleData.
     */
    public void refresh(ApiRequest request) {
        needReset = true;
        dataLoader.fetch(request);
    }

    public void scrollTo(int position) {
        if (position >= 0) {
            recyclerView.scrollToPosition(position);
        }
    }

    public void setFooterView(View footerView) {
        feedAdapter.setFooterView(footerView);
    }

    private FeedFlow(Builder builder) {
        this.recyclerView = builder.recyclerView;
        this.headerView = builder.headerView;
        this.footerView = builder.footerView;
        this.request = builder.request;
        this.listener = builder.listener;
        this.useCache = builder.useCache;
        this.cacheKey = builder.cacheKey;
        init();
    }

    public static class Builder {
        private ApiRequest request;
        private FeedFlowListener listener;
        private View headerView;
        private View footerView;
        private boolean useCache = false;
        private RecyclerView recyclerView;
        private String cacheKey;

        /**
         * The request is the one required part; init throws IllegalArgumentException at build time
         * when it is null.
         */
        public <T extends ApiRequest> Builder(T apiRequest) {
            request = apiRequest;
        }


        public Builder setListener(@Nullable FeedFlowListener requestListener) {
            listener = requestListener;
            return this;
        }

        public FeedFlow build() {
            return new FeedFlow(this);
        }

        public Builder setUseCache(boolean useCache) {
            this.useCache = useCache;
            return this;
        }

        public Builder setRecyclerView(RecyclerView recyclerView) {
            this.recyclerView = recyclerView;
            return this;
        }
    }

}
