package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * data is public and also returned by getData.
 */
public class FeedCommentReceive extends ApiResponse {
    public FeedCommentInfo data;
    public void setData(FeedCommentInfo data) {
        this.data = data;
    }
    /**
     * Narrows the return type, so callers get FeedCommentInfo without a cast.
     */
    @Override
    public FeedCommentInfo getData() {
        return data;
    }
}
