/*
 * Gets FeedFlow's events after the flow has updated its list, each with the flow itself so the
 * listener can reach its items and views; a cached page can come before the network one.
 */
package com.pririfen.seller.feedflow.listener;

import android.support.annotation.NonNull;

import com.pririfen.seller.feed.FeedFlow;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;

/**
 * 类的介绍： 事件[缓存加载成功,请求成功,请求失败]
 */
public interface FeedFlowListener {

    void onCacheLoaded(@NonNull FeedFlow flow, @NonNull IndexFeedItemBean cacheBean);

    void onNetworkLoaded(@NonNull FeedFlow flow, @NonNull IndexFeedItemBean loadedBean);

    void onError(@NonNull FeedFlow flow, @NonNull ApiResponse response);
}
