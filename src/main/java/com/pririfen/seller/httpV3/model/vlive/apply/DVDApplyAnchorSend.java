package com.pririfen.seller.httpV3.model.vlive.apply;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDApplyAnchorSend extends ApiRequest {
    public DVDApplyAnchorSend(String urlSuffix) {
        super(urlSuffix);
    }
}
