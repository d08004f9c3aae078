/*
 * Request model built on ApiRequest with the given URL suffix, carrying a single string id that is
 * null until setId is called.
 */
package com.pririfen.seller.httpV3.model.bookstore;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class RecordLogSend extends ApiRequest {
    public RecordLogSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
