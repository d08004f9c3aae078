/*
 * Request object with limit, q and offset, each kept as a String and null until its setter runs;
 * the URL suffix goes straight to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.goodsV1;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class ConnectGoodsRequest extends ApiRequest {
    public ConnectGoodsRequest(String urlSuffix) {
        super(urlSuffix);
    }

    /**
     * Numbers travel as text here, so a caller converts them first, for example
     * setLimit(String.valueOf(20)) stores "20".
     */
    private String limit;
    private String q;
    private String offset;

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setQ(String q) {
        this.q = q;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public String getLimit() {
        return limit;
    }

    public String getQ() {
        return q;
    }

    public String getOffset() {
        return offset;
    }
}
