/*
 * Loads one feed page from cache and network and reports each outcome to a FeedDataCallback.
 * setCacheOptions must come first. load then stores the callback and context, reports any cached
 * page synchronously and only then starts the network fetch. Later fetch calls reuse the stored
 * callback and context, so load has to run before any direct fetch.
 */
package com.pririfen.seller.feedflow.cache;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.pririfen.common.dvdutils.NetworkUtils;
import com.pririfen.seller.feedflow.listener.FeedDataCallback;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.http.api.ApiJsonParser;
import com.pririfen.seller.httpV3.model.ApiRequest;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.seller.httpV3.model.home.IndexFeedItemBean;

public class FeedDataLoader {

    private FeedDataCallback callback;

    private String cacheKey;

    private Context context;

    private boolean useCache;

    /**
     * An empty string means no entry. JSON that fails to parse is logged and skipped, so a damaged
     * cache only means no cached page.
     */
    private void loadCache(Context context, @NonNull String key) {
        String cacheJson = FeedCache.get(context, key, "");
        if (!TextUtils.isEmpty(cacheJson)) {
            IndexFeedItemBean cacheBean;
            try {
                cacheBean = ApiJsonParser.parseJson(cacheJson, IndexFeedItemBean.class);
                if (cacheBean != null) {
                    callback.onCacheLoaded(cacheBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public <T extends ApiRequest> void fetch(T request) {
        // With no active network the request is never sent; the callback gets an ApiResponse built
        // here with a user-facing message.
        if (!NetworkUtils.isActiveNetworkAvailable(context)) {
            ApiResponse response = new ApiResponse();
            ApiResponseMsgData msgData = new ApiResponseMsgData();
            msgData.setMsg("网络连接出错，请检查网络");
            response.setData(msgData);
            callback.onError(response);
            return;
        }
        ApiHttpManager.sendAsync(request, IndexFeedItemBean.class, new ApiHttpManager.ApiCallback<IndexFeedItemBean>() {
            @Override
            public void onFailure(ApiResponse ar) {
                if (callback != null) {
                    callback.onError(ar);
                }
            }

            @Override
            public void onSuccess(final IndexFeedItemBean result) {
                // A success without a body is turned into an error response with a retry message
                // instead of being passed on.
                if (result == null) {
                    if (callback != null) {
                        ApiResponse response = new ApiResponse();
                        ApiResponseMsgData msgData = new ApiResponseMsgData();
                        msgData.setMsg("数据加载出错，请重试");
                        response.setData(msgData);
                        callback.onError(response);
                        return;
                    }
                }
                if (callback != null) {
                    callback.onNetworkLoaded(result);
                }
            }
        });
    }

    public void load(Context context, ApiRequest request, FeedDataCallback callback) {
        this.callback = callback;
        this.context = context;
        if (useCache) {
            // Falls back to the request's URL suffix, the same key FeedFlow writes under when no
            // cache key is set.
            if (TextUtils.isEmpty(cacheKey)) {
                loadCache(context, request.getUrlSuffix());
            } else {
                loadCache(context, cacheKey);
            }
        }
        fetch(request);
    }

    public void setCacheOptions(String cacheKey, boolean useCache) {
        this.cacheKey = cacheKey;
        this.useCache = useCache;
    }
}
