/*
 * Feed list that loads from the "/fresh/collectList" endpoint in pages of perRequestLimit items. A
 * pull-to-refresh asks for offset 0 and passes true to onCallSuccess. Load-more asks for an offset
 * equal to the number of items already in the adapter and passes false. Both paths treat a nonzero
 * response code as failure, show its message as a short toast, and call refreshComplete on success
 * and on failure alike.
 */
package com.pririfen.seller.ui.fragment.collect;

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

public class FeedFragment extends AbstractFeedFragment {
    public FeedFragment() {
        // Page size, sent as the limit of every request.
        this.perRequestLimit = 20;
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        FeedListSend send = new FeedListSend("/fresh/collectList");
        send.setLimit(String.valueOf(perRequestLimit));
        // Offset 0 fetches the first page again, replacing the list from the top.
        send.setOffset(String.valueOf(0));

        HttpApiManager.sendPostRequest(send, FeedListReceive.class, new HttpApiManager.HttpApiListener<FeedListReceive>() {
            @Override
            public void onApiRequestSuccess(FeedListReceive feedListReceive) {
                // A response that arrives but carries a nonzero code is routed to the failure path
                // below.
                if (feedListReceive.getCode()!=0) {
                    onApiRequestFailed(feedListReceive);
                } else {
                    // true marks this page as a refresh result rather than an appended one.
                    FeedFragment.this.onCallSuccess(feedListReceive, true);
                    FeedFragment.this.refreshComplete();
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse apiResponse) {
                // The server's message is shown as a short toast before the loading state is
                // ended.
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(apiResponse));
                FeedFragment.this.refreshComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        FeedListSend send = new FeedListSend("/fresh/collectList");
        send.setLimit(String.valueOf(perRequestLimit));

        List<FeedData> recycleFeedList = mFeedListAdapter.getFeedDataList();
        // Example: with 40 items shown and a limit of 20, the request asks for offset 40. A null
        // or empty list falls back to offset 0.
        if (!DVDCollections.isEmpty(recycleFeedList)) {
            send.setOffset(String.valueOf(recycleFeedList.size()));
        } else {
            send.setOffset(String.valueOf(0));
        }
        HttpApiManager.sendPostRequest(send, FeedListReceive.class, new HttpApiManager.HttpApiListener<FeedListReceive>() {
            @Override
            public void onApiRequestSuccess(FeedListReceive feedListReceive) {
                if (feedListReceive.getCode()!=0) {
                    onApiRequestFailed(feedListReceive);
                } else {
                    // false hands this page to onCallSuccess as a load-more result.
                    FeedFragment.this.onCallSuccess(feedListReceive, false);
                    FeedFragment.this.refreshComplete();
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse apiResponse) {
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(apiResponse));
                // Also called on failure, so the loading state ends either way.
                FeedFragment.this.refreshComplete();
            }
        });
    }

    @Override
    protected String getType() {
        return FeedListSend.TYPE_COLLECT;
    }
}
