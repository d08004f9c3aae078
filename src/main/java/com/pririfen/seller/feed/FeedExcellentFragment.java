/*
 * Fills the excellent-type feed list from the "/fresh/list" endpoint and places a search entry
 * above it. A pull-to-refresh asks for the first page with HISTORY_ALL and passes the result to
 * onCallSuccess with true. Load-more continues after the newsId of the last item already in the
 * adapter and passes false. Both paths treat a nonzero response code as a failure, toast the
 * server message and end the refresh indicator through refreshComplete either way. The header's
 * search group opens FeedSearchActivity with the same type string used for the list requests.
 */
package com.pririfen.seller.feed;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.view.View;

import com.pririfen.seller.R;
import com.pririfen.seller.feed.search.FeedSearchActivity;
import com.pririfen.seller.httpV3.ApiResponseUtil;
import com.pririfen.seller.httpV3.HttpApiManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.feed.FeedData;
import com.pririfen.seller.httpV3.model.feed.FeedDataUpdate;
import com.pririfen.seller.httpV3.model.feed.FeedListReceive;
import com.pririfen.seller.httpV3.model.feed.FeedListSend;
import com.pririfen.seller.log.BLog;
import com.pririfen.seller.ui.activity.CubeFragmentActivity;
import com.pririfen.seller.util.DVDToastUtil;
import com.pririfen.seller.util.UmUtil;
import com.pririfen.seller.util.templibrary.Common.Utils.DVDCollections;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

/**
 * 精选
 */
public class FeedExcellentFragment extends AbstractFeedFragment implements View.OnClickListener {
    /**
     * Only the header's search group is routed here, because getListHeader registers this fragment
     * as its listener; other ids fall through without effect.
     */
    @Override
    public void onClick(@NonNull View view) {
        switch (view.getId()) {
            case R.id.group_seach:
                openSearch();
                break;
        }
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        final FeedListSend send = new FeedListSend("/fresh/list");
        send.setType(getType());
        send.setLimit(String.valueOf(perRequestLimit));
        send.setHistory(FeedListSend.HISTORY_ALL);
        HttpApiManager.sendPostRequest(send, FeedListReceive.class, new HttpApiManager.HttpApiListener<FeedListReceive>() {
            @Override
            public void onApiRequestSuccess(FeedListReceive receive) {
                // A request can reach this callback with a nonzero code, so it is rerouted to the
                // failure path to share its toast and its refreshComplete call.
                if (receive.getCode() != 0) {
                    onApiRequestFailed(receive);
                    return;
                }
                // The true flag marks a fresh first page, unlike the false passed from onLoadMore.
                onCallSuccess(receive, true);
                refreshComplete();
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(response));
                refreshComplete();
            }
        });
    }

    @Override
    public void onLoadMore() {
        super.onLoadMore();
        final FeedListSend send = new FeedListSend("/fresh/list");
        send.setType(getType());
        send.setLimit(String.valueOf(perRequestLimit));
        final List<FeedData> feedDataList = mFeedListAdapter.getFeedDataList();
        // With nothing loaded yet there is no last id to continue from, so the request falls back
        // to the full first page, as a refresh would.
        if (DVDCollections.isEmpty(feedDataList)) {
            send.setHistory(FeedListSend.HISTORY_ALL);
        } else {
            send.setHistory(FeedListSend.HISTORY_MORE);
            // Paging is keyed on the newsId of the last adapter entry: for entries with ids 9, 8
            // and 7, the next request sends last_id 7 with HISTORY_MORE.
            send.setLast_id(feedDataList.get(feedDataList.size() - 1).newsId);
        }
        HttpApiManager.sendPostRequest(send, FeedListReceive.class, new HttpApiManager.HttpApiListener<FeedListReceive>() {
            @Override
            public void onApiRequestSuccess(FeedListReceive receive) {
                if (receive.getCode() != 0) {
                    onApiRequestFailed(receive);
                    return;
                }
                onCallSuccess(receive, false);
                refreshComplete();
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(response));
                refreshComplete();
            }
        });
    }

    protected void openSearch() {
        Intent intent = new Intent(getActivity(), FeedSearchActivity.class);
        // The type is sent as a string extra under the key "type", matching the type this fragment
        // uses for its own list requests.
        intent.putExtra("type", String.valueOf(getType()));
        startActivity(intent);
        UmUtil.UsedCount(getActivity(), R.string.um_feed_list_search);
    }

    @Override
    protected View getListHeader(CubeFragmentActivity activity) {
        View view = View.inflate(getActivity(), R.layout.item_freshlist_seach, null);
        View group_seach = view.findViewById(R.id.group_seach);
        group_seach.setOnClickListener(this);
        return view;
    }

    @Override
    protected void onNewFreshPublish(FeedDataUpdate data) {
        // A publish event is only logged here; the list is not reloaded.
        BLog.log("FeedExcellentFragment...onNewFreshPublish");
    }

    @Override
    protected String getType() {
        return FeedListSend.TYPE_EXCELLENT;
    }
}
