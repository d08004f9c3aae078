package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * Same shape as FeedDetailReceive: it wraps a single FeedData.
 */
public class FreshDetailBean extends ApiResponse {

    private FeedData data;
    /**
     * Narrows the return type to FeedData.
     */
    @Override
    public FeedData getData() {
        return data;
    }
    public void setData(FeedData data) {
        this.data = data;
    }
}
