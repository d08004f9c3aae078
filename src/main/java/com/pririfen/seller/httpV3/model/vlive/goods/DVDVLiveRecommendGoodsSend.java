/*
 * Request for a live room's goods list. The url goes to the ApiRequest constructor, and liveId
 * stays 0 until setLiveId is called.
 */
package com.pririfen.seller.httpV3.model.vlive.goods;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 直播间商品列表
 */
public class DVDVLiveRecommendGoodsSend extends ApiRequest{
    /**
     * 直播间ID
     */
    private int liveId;

    public DVDVLiveRecommendGoodsSend(String url) {
        super(url);
    }

    public int getLiveId() {
        return liveId;
    }

    public void setLiveId(int liveId) {
        this.liveId = liveId;
    }
}
