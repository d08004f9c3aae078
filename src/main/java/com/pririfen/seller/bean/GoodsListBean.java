package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;

/**
 * Only the check flag has a setter. The goods bean and id start as null and 0 unless filled by
 * other means.
 */
public class GoodsListBean {
    private CollectGoodsDataListBean collectGoodsDataListBean;
    private int goodsID;
    private boolean isCheck;

    public CollectGoodsDataListBean getCollectGoodsDataListBean() {
        return collectGoodsDataListBean;
    }

    public int getGoodsID() {
        return goodsID;
    }

    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
