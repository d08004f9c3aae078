package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class FeedMessageReceive extends ApiResponse {
    private FeedMessageData data;
    public void setData(FeedMessageData data) {
        this.data = data;
    }
    /**
     * Narrows the return type to FeedMessageData.
     */
    @Override
    public FeedMessageData getData() {
        return data;
    }
}
