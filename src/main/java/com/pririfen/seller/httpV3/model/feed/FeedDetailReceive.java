package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class FeedDetailReceive extends ApiResponse {

    private FeedData data;

    public void setData(FeedData data) {
        this.data = data;
    }

    /**
     * Narrows the return type to FeedData, so no cast is needed.
     */
    @Override
    public FeedData getData() {
        return data;
    }
}
