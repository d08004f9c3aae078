/*
 * A request built on a URL passed to the ApiRequest base. It carries goods and live identifiers as
 * strings with snake_case names, and each stays null until set.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveBonusOrderSend extends ApiRequest {
    private String goods_id;
    private String live_id;

    public VLiveBonusOrderSend(String url) {
        super(url);
    }

    public String getGoods_id() {
        return goods_id;
    }

    public String getLive_id() {
        return live_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public void setLive_id(String live_id) {
        this.live_id = live_id;
    }
}
