/*
 * Request parameters for deleting one feed post, identified by the news id string set before
 * sending.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedDeleteSend extends ApiRequest {
    public FeedDeleteSend(String call) {
        super(call);
    }
    private String news_id;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }
}
