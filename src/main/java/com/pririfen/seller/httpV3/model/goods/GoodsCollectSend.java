/*
 * Request that carries a goods id and a cancel flag, passing its method string to the ApiRequest
 * constructor.
 */
package com.pririfen.seller.httpV3.model.goods;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 收藏/取消收藏商品
 */

public class GoodsCollectSend extends ApiRequest{
    private String goods_id;
    /**
     * A plain int, so it is 0 unless setCancel is called.
     */
    private int cancel;

    public GoodsCollectSend(String method) {
        super(method);
    }

    public int getCancel() {
        return cancel;
    }

    public void setCancel(int cancel) {
        this.cancel = cancel;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }
}
