package com.pririfen.seller.httpV3.model.advert;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * Request with no fields of its own. It only passes its URL suffix to ApiRequest.
 */
public class WXGroupInviteSend extends ApiRequest {
    public WXGroupInviteSend(String urlSuffix) {
        super(urlSuffix);
    }
}
