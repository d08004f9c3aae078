/*
 * Fills the topic base screen with the live rooms of one topic, fetched from /vLive/liveList in
 * pages of 20 with the adapter's current item count as the offset. Each returned user info is
 * wrapped into a live info item before being appended, and the footer rows are set from the page
 * size and the running total. The adapter's listener is a navigator that is dismissed whenever the
 * screen pauses; failed requests only toast the server message.
 */
package com.pririfen.seller.video.activity;

import android.view.View;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.live.DVDZBTopicLiveListRequest;
import com.pririfen.seller.adapter2.VLiveEntryNavigator;
import com.pririfen.seller.adapter2.VLiveIndexAdapter;
import com.pririfen.seller.video.model.bean.DVDZBLiveListBean;
import com.pririfen.seller.video.model.bean.DVDZBLiveListData;
import com.pririfen.seller.video.model.bean.VLiveLiveInfo;
import com.pririfen.seller.video.model.bean.VLiveUserInfo;

import java.util.ArrayList;
import java.util.List;

public class DVDZBTopicLiveListActivity extends DVDZBTopicBaseActivity {

    private VLiveIndexAdapter adapter;
    private VLiveEntryNavigator navigator;

    /**
     * Limit and offset are sent as strings here; returns without a request when no topic
     * parameters came in.
     */
    private void loadLives(final String offset) {
        if (this.listParams == null) {
            return;
        }
        DVDZBTopicLiveListRequest request = new DVDZBTopicLiveListRequest("/vLive/liveList");
        request.setLimit("20");
        request.setOffset(offset);
        request.setTopicId(this.listParams.getID());
        ApiHttpManager.sendAsync(request, DVDZBLiveListBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                DVDZBLiveListBean dvdzbLiveListBean = (DVDZBLiveListBean) response;
                if (dvdzbLiveListBean.getCode() == 0) {
                    DVDZBLiveListData liveListData = (DVDZBLiveListData) dvdzbLiveListBean.getData();
                    if (liveListData != null) {
                        List<VLiveUserInfo> lives = liveListData.getLiveList();
                        // A null list counts as an empty page, which falls into the end-of-list
                        // branch below.
                        int liveSize = lives == null ? 0 : lives.size();
                        if (liveSize > 0) {
                            ArrayList<VLiveLiveInfo> items = new ArrayList<VLiveLiveInfo>();
                            for (VLiveUserInfo userInfo : lives) {
                                items.add(new VLiveLiveInfo(userInfo));
                            }
                            adapter.appendItems(items);
                        }
                        if (liveSize < 20) {
                            loadingMoreLayout.setVisibility(View.GONE);
                            // A short page ends paging, and the end row only shows once at least 5
                            // rooms are listed; pages of 20 then 3 show it at 23 items, while a
                            // lone page of 4 hides both rows.
                            listEndLayout.setVisibility(adapter.getItemCount() < 5 ? View.GONE : View.VISIBLE);
                        } else {
                            loadingMoreLayout.setVisibility(View.VISIBLE);
                            listEndLayout.setVisibility(View.GONE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(ApiResponse response) {
                if (response.getData() != null) {
                    ToastUtils.showLong(ApiErrorHelper.getErrorMessage(response));
                }
            }
        });
    }

    @Override
    protected void loadFirstPage() {
        this.loadLives("0");
    }

    @Override
    protected void setupAdapter() {
        this.adapter = new VLiveIndexAdapter(this);
        this.navigator = new VLiveEntryNavigator(this);
        // The navigator is set as the adapter's listener and kept in a field so onPause can
        // dismiss it.
        this.adapter.setListener(this.navigator);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void loadNextPage() {
        // With 20 rooms shown the next request asks for offset "20".
        this.loadLives(String.valueOf(this.adapter.getItemCount()));
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (this.navigator != null) {
            this.navigator.dismiss();
        }
    }
}
