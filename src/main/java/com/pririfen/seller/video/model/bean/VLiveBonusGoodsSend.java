/*
 * A request object built on a URL handed to the ApiRequest base. It carries an offset and a limit,
 * both held as strings and null until their setters run.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveBonusGoodsSend extends ApiRequest {
    private String offset;
    private String limit;

    public VLiveBonusGoodsSend(String url) {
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
