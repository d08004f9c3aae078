/*
 * A request on a URL passed to the ApiRequest base. It carries limit and offset strings that stay
 * null until set, the same shape as VLiveBonusGoodsSend.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveOwnerBonusSend extends ApiRequest {
    private String limit;
    private String offset;

    public VLiveOwnerBonusSend(String url) {
        super(url);
    }

    public String getLimit() {
        return limit;
    }

    public String getOffset() {
        return offset;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }
}
