/*
 * Request model built on ApiRequest that names a feed by news_id and carries a cancel string, both
 * set and read through plain accessors.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedCollectSend extends ApiRequest {
    public FeedCollectSend(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * cancel is free text; this class does not restrict it to any set of values.
     */
    private String cancel;
    private String news_id;

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getCancel() {
        return cancel;
    }

    public String getNews_id() {
        return news_id;
    }
}
