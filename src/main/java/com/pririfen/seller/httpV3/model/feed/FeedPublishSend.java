package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class FeedPublishSend extends ApiRequest {
    public FeedPublishSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String image_num;
    private String images;
    private String goods_ids;

    public void setImage_num(String image_num) {
        this.image_num = image_num;
    }

    public void setImages(String images) {
        this.images = images;
    }

    public void setGoods_ids(String goods_ids) {
        this.goods_ids = goods_ids;
    }
}
