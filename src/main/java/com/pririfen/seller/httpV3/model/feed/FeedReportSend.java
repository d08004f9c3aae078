/*
 * Request object carrying one detail id; the URL suffix goes to ApiRequest as given, and the id
 * stays null until setDetail_id runs.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedReportSend extends ApiRequest {
    public FeedReportSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String detail_id;

    public void setDetail_id(String detail_id) {
        this.detail_id = detail_id;
    }

    public String getDetail_id() {
        return detail_id;
    }
}
