/*
 * Fills the topic base screen with one topic's review items, fetched from /live/index with type 3
 * in pages of 10 and the adapter's item count as the offset. Each successful page is appended,
 * then the footer rows are set from the page size and the running total. Failed requests only
 * toast the server message.
 */
package com.pririfen.seller.video.activity;

import android.view.View;

import com.pririfen.common.dvdutils.ToastUtils;
import com.pririfen.seller.http.api.ApiErrorHelper;
import com.pririfen.seller.http.api.ApiHttpManager;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.live.DVDZBTopicVoiceRequest;
import com.pririfen.seller.adapter2.TopicVoiceAdapter;
import com.pririfen.seller.video.model.bean.DVDZBLiveVoiceBean;
import com.pririfen.seller.video.model.bean.DVDZBTopicVoiceData;

public class DVDZBTopicVoiceListActivity extends DVDZBTopicBaseActivity {

    private TopicVoiceAdapter adapter;

    private void loadVoices(final int offset) {
        if (this.listParams == null) {
            return;
        }
        DVDZBTopicVoiceRequest request = new DVDZBTopicVoiceRequest("/live/index");
        // The page size of 10 is also the threshold onSuccess uses to decide whether more pages
        // may follow.
        request.setLimit(10);
        request.setOffset(offset);
        request.setType(3);
        request.setTopicId(this.listParams.getID());
        ApiHttpManager.sendAsync(request, DVDZBLiveVoiceBean.class, new ApiHttpManager.ApiCallback() {
            @Override
            public void onSuccess(ApiResponse response) {
                DVDZBLiveVoiceBean dvdzbLiveVoiceBean = (DVDZBLiveVoiceBean) response;
                if (dvdzbLiveVoiceBean.getCode() == 0) {
                    if (dvdzbLiveVoiceBean.getData() != null) {
                        DVDZBTopicVoiceData voiceData = (DVDZBTopicVoiceData) dvdzbLiveVoiceBean.getData();
                        if (voiceData != null) {
                            // The list is appended before the size check, so the total used below
                            // already includes this page.
                            adapter.appendReviews(voiceData.getReviewList());
                            // Pages of 10 then 6 give 16 items, so the last branch shows the end
                            // row; a single page of 3 stays under 5 and both rows are hidden.
                            if (voiceData.getReviewList() != null && voiceData.getReviewList().size() >= 10) {
                                loadingMoreLayout.setVisibility(View.VISIBLE);
                                listEndLayout.setVisibility(View.GONE);
                            } else if (adapter.getItemCount() < 5) {
                                loadingMoreLayout.setVisibility(View.GONE);
                                listEndLayout.setVisibility(View.GONE);
                            } else {
                                loadingMoreLayout.setVisibility(View.GONE);
                                listEndLayout.setVisibility(View.VISIBLE);
                            }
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
        this.loadVoices(0);
    }

    @Override
    protected void setupAdapter() {
        this.adapter = new TopicVoiceAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
    }

    @Override
    protected void loadNextPage() {
        // With 10 items shown the next request asks for offset 10.
        this.loadVoices(adapter.getItemCount());
    }
}
