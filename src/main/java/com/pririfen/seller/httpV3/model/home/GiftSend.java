/*
 * ApiRequest for the given path whose own data_version field is fixed at "0" in this class.
 */
package com.pririfen.seller.httpV3.model.home;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class GiftSend extends ApiRequest {
    private String data_version = "0";

    public GiftSend(String path) {
        super(path);
    }
}
