package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class FeedListReceive extends ApiResponse {
    private FeedListData data;
    /**
     * Narrows the return type to FeedListData.
     */
    @Override
    public FeedListData getData() {
        return data;
    }
    public void setData(FeedListData data) {
        this.data = data;
    }
}
