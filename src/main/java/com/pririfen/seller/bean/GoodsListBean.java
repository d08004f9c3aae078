package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;

/**
 * A goods entry with its check flag; the id is the goods bean's id.
 */
public class GoodsListBean {
    private CollectGoodsDataListBean collectGoodsDataListBean;
    private int goodsID;
    private boolean isCheck;

    public GoodsListBean(boolean isCheck, CollectGoodsDataListBean collectGoodsDataListBean) {
        this.isCheck = isCheck;
        this.collectGoodsDataListBean = collectGoodsDataListBean;
        this.goodsID = collectGoodsDataListBean == null ? 0 : collectGoodsDataListBean.getGoodsId();
    }

    public boolean isCheck() {
        return isCheck;
    }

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
