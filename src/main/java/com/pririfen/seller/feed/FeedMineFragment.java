/*
 * Feed list screen for FeedListSend.TYPE_MINE: pull-to-refresh and load-more both post a
 * /fresh/list request carrying getType and perRequestLimit and hand the result to onCallSuccess
 * from AbstractFeedFragment. Refresh always asks for the full history, while load-more pages on
 * from the newsId of the last item already in the adapter. A list header with a search bar opens
 * FeedSearchActivity for the same type. A nonzero response code is handled as a failure and shown
 * as a toast, and every outcome ends with refreshComplete.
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

public class FeedMineFragment extends AbstractFeedFragment implements View.OnClickListener{

    @Override
    public void onClick(@NonNull View v) {
        switch (v.getId()) {
            case R.id.group_seach:
                openSearch();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRefreshBegin(PtrFrameLayout frame) {
        super.onRefreshBegin(frame);
        // A refresh always requests HISTORY_ALL with no last id and passes true to onCallSuccess,
        // where load-more passes false.
        FeedListSend send = new FeedListSend("/fresh/list");
        send.setType(getType());
        send.setLimit(String.valueOf(perRequestLimit));
        send.setHistory(FeedListSend.HISTORY_ALL);
        HttpApiManager.sendPostRequest(send, FeedListReceive.class, new HttpApiManager.HttpApiListener<FeedListReceive>() {
            @Override
            public void onApiRequestSuccess(FeedListReceive response) {
                // A nonzero code is routed into onApiRequestFailed, so it gets the same toast and
                // refreshComplete as a failed request.
                if (response.getCode() != 0) {
                    onApiRequestFailed(response);
                } else {
                    onCallSuccess(response, true);
                    refreshComplete();
                }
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
        FeedListSend send = new FeedListSend("/fresh/list");
        send.setType(getType());
        send.setLimit(String.valueOf(perRequestLimit));

        // 检测历史
        List<FeedData> feedDatas = mFeedListAdapter.getFeedDataList();
        // With nothing loaded yet, load-more falls back to a full request; otherwise the last
        // item's newsId is the cursor. getFeedDataList never returns null, so only emptiness needs
        // checking.
        if (DVDCollections.isEmpty(feedDatas)) {
            send.setHistory(FeedListSend.HISTORY_ALL);
        } else {
            send.setHistory(FeedListSend.HISTORY_MORE);
            send.setLast_id(feedDatas.get(feedDatas.size() -1).newsId);
        }

        HttpApiManager.sendPostRequest(send, FeedListReceive.class, new HttpApiManager.HttpApiListener<FeedListReceive>() {
            @Override
            public void onApiRequestSuccess(FeedListReceive response) {
                if (response.getCode() != 0) {
                    onApiRequestFailed(response);
                } else {
                        onCallSuccess(response, false);
                    refreshComplete();
                }
            }

            @Override
            public void onApiRequestFailed(ApiResponse response) {
                DVDToastUtil.toastShort(ApiResponseUtil.responseToMessage(response));
                refreshComplete();
            }
        });
    }

    protected void openSearch() {
        Intent feedSearchActivityIntent = new Intent(getActivity(), FeedSearchActivity.class);
        // Passes this tab's type as the String extra "type" and counts the search opening through
        // UmUtil.
        feedSearchActivityIntent.putExtra("type", String.valueOf(getType()));
        startActivity(feedSearchActivityIntent);
        UmUtil.UsedCount(getActivity(), R.string.um_feed_list_search);
    }

    /**
     * 设置ListHeader
     */
    @Override
    protected View getListHeader(CubeFragmentActivity activity) {
        // The header's search bar sends taps to this fragment's onClick, which opens the search.
        View listHeader = View.inflate(getActivity(), R.layout.item_freshlist_seach, null);
        listHeader.findViewById(R.id.group_seach).setOnClickListener(this);
        return listHeader;
    }

    @Override
    protected void onNewFreshPublish(@android.support.annotation.NonNull FeedDataUpdate feedDataUpdate) {
        BLog.log("FeedMineFragment...onNewFreshPublish");
        super.onNewFreshPublish(feedDataUpdate);
    }

    /**
     * TYPE_MINE is sent in every list request and in the search intent.
     */
    @Override
    protected String getType() {
        return FeedListSend.TYPE_MINE;
    }
}
