/*
 * Request parameters for fetching the comments of one feed post, built with the call name passed
 * to ApiRequest and then filled through setters.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedCommentSend extends ApiRequest {
    public FeedCommentSend(String call) {
        super(call);
    }
    /**
     * All four parameters are strings, including limit and history, so numbers must be converted
     * to text before setting; any left unset stay null.
     */
    private String news_id;

    private String last_id;
    private String limit;
    private String history;

    public String getNews_id() {
        return news_id;
    }

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getLast_id() {
        return last_id;
    }

    public void setLast_id(String last_id) {
        this.last_id = last_id;
    }

    public String getLimit() {
        return limit;

    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public String getHistory() {
        return history;
    }

    public void setHistory(String history) {
        this.history = history;
    }
}
