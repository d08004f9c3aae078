/*
 * Extends ApiRequest with goodsId and count strings, both settable, built from a url.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveAddCartSend extends ApiRequest {
    private String goodsId;
    private String count;

    /**
     * The url goes straight to the ApiRequest constructor; goodsId and count stay null until their
     * setters run.
     */
    public VLiveAddCartSend(String url) {
        super(url);
    }

    public String getCount() {
        return count;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }
}
