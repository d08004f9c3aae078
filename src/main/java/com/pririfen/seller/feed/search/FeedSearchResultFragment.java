/*
 * Loads feed search results page by page from the "/fresh/collectList" endpoint. The query and
 * type come from the fragment arguments that newInstance sets. A pull-to-refresh requests the
 * first page from offset 0. Loading more requests the next page, starting at the number of items
 * already in the adapter. Both pass the response to onCallSuccess with a flag for refresh or
 * append. Errors, including successful responses with a non-zero code, show a toast. Both outcomes
 * stop the refresh indicator.
 */
package com.pririfen.seller.feed.search;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.pririfen.seller.feed.AbstractFeedFragment;
import com.pririfen.seller.httpV3.ApiResponseUtil;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.feed.FeedData;
import com.pririfen.seller.httpV3.model.feed.FeedListReceive;
import com.pririfen.seller.httpV3.model.feed.FeedListSend;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 精选搜索结果
 */

public class FeedSearchResultFragment extends AbstractFeedFragment {
    public FeedSearchResultFragment() {
        // Page size for every request. Load-more offsets advance in steps of this many items when
        // full pages arrive.
        perRequestLimit = 20;
    }

    @NonNull
    public static FeedSearchResultFragment newInstance(String type, String searchName){
        Bundle bundle = new Bundle();
        FeedSearchResultFragment mFragment = new FeedSearchResultFragment();
        bundle.putString("type",type);
        bundle.putString("searchName",searchName);
        mFragment.setArguments(bundle);
        return mFragment;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        FeedListSend send = new FeedListSend("/fresh/collectList");
        send.setType(getSearchType());
        send.setQ(getSearchName());
        send.setOffset(String.valueOf(0));
        send.setLimit(String.valueOf(perRequestLimit));

        HttpApiManager.sendPostRequest(send, FeedListReceive.class, new HttpApiManager.HttpApiListener<FeedListReceive>() {
            @Override
            public void onApiRequestSuccess(FeedListReceive response) {
                if (response.getCode() != 0) {
                    // A non-zero code is treated like a transport failure, so the user sees the
                    // server message and the indicator stops.
                    onApiRequestFailed(response);
                    return;
                }
                // true marks a refresh, so the received page is handled as a first page rather
                // than appended.
                onCallSuccess(response, true);
                refreshComplete();//停止刷新
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(response));
                refreshComplete();
            }
        });
    }

    @Override
    protected String getType() {
        // Search requests set their type from getSearchType, not from this method.
        return null;
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();

        FeedListSend send = new FeedListSend("/fresh/collectList");
        send.setType(getSearchType());
        send.setQ(getSearchName());

        send.setLimit(String.valueOf(perRequestLimit));
        List<FeedData> list = mFeedListAdapter.getFeedDataList();
        if (!DVDCollections.isEmpty(list)) {
            // The offset is the number of items already loaded. For example, with 40 items shown,
            // the request asks for 20 items starting at offset 40. An empty or missing list starts
            // at 0.
            send.setOffset(String.valueOf(list.size()));
        } else {
            send.setOffset(String.valueOf(0));
        }

        HttpApiManager.sendPostRequest(send, FeedListReceive.class, new HttpApiManager.HttpApiListener<FeedListReceive>() {
            @Override
            public void onApiRequestSuccess(FeedListReceive response) {
                if (response.getCode() != 0) {
                    onApiRequestFailed(response);
                    return;
                }
                // false marks a load-more, so this page is handled as more items rather than as a
                // replacement.
                onCallSuccess(response, false);
                refreshComplete();
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(response));
                refreshComplete();
            }
        });
    }
    private String getSearchName(){
        return getArguments().getString("searchName");
    }
    private String getSearchType(){
        return getArguments().getString("type");
    }
}
