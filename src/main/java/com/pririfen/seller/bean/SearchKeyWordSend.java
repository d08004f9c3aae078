/*
 * A request to a URL suffix that adds one text field, q, which is set and read as is.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class SearchKeyWordSend extends ApiRequest {
    public SearchKeyWordSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String q;

    public void setQ(String q) {
        this.q = q;
    }

    public String getQ() {
        return q;
    }
}
