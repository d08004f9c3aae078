/*
 * A request that sends only the common ApiRequest parameters to the given URL suffix. It adds no
 * fields of its own.
 */
package com.pririfen.seller.httpV3.model;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class ImageBrowserSend extends ApiRequest {
    public ImageBrowserSend(String urlSuffix) {
        super(urlSuffix);
    }
}
