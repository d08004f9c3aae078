/*
 * Request model built on ApiRequest carrying one news_id string, with the underscore name kept in
 * both the field and its accessors.
 */
package com.pririfen.seller.httpV3.model.community;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDShareDataSend extends ApiRequest {
    public DVDShareDataSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String news_id;

    public void setNews_id(String news_id) {
        this.news_id = news_id;
    }

    public String getNews_id() {
        return news_id;
    }
}
