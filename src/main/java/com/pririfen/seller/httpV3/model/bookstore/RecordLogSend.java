package com.pririfen.seller.httpV3.model.bookstore;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class RecordLogSend extends ApiRequest {
    public RecordLogSend(String urlSuffix) {
        super(urlSuffix);
    }
}
