/*
 * Receives FeedDataLoader's three outcomes; FeedFlow implements it to update its list before
 * telling its own listener.
 */
package com.pririfen.seller.feedflow.listener;

import android.support.annotation.NonNull;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;

public interface FeedDataCallback {
    void onError(@NonNull ApiResponse response);

    void onNetworkLoaded(@NonNull IndexFeedItemBean dataBean);

    void onCacheLoaded(@NonNull IndexFeedItemBean bean);
}
