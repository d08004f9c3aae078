/*
 * Holds the advertising payload of an API response: a layer bean and a top-bar bean, each null
 * until set, added to the fields inherited from ApiResponseMsgData.
 */
package com.pririfen.seller.httpV3.model.advert;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 广告
 */
public class AdvertData extends ApiResponseMsgData {

    private AdvertLayerBean layer;
    private AdvertTopBarBean topBar;

    public AdvertLayerBean getLayer() {
        return layer;
    }

    public void setLayer(AdvertLayerBean layer) {
        this.layer = layer;
    }

    public AdvertTopBarBean getTopBar() {
        return topBar;
    }

    public void setTopBar(AdvertTopBarBean topBar) {
        this.topBar = topBar;
    }
}
