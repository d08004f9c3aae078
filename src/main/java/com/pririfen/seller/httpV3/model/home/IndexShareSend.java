/*
 * Request created with a null path, constructible only from this package or a subclass.
 */
package com.pririfen.seller.httpV3.model.home;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class IndexShareSend extends ApiRequest {
    protected IndexShareSend() {
        super(null);
    }
}
