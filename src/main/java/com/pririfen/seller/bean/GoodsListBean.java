/*
 * Pairs a collected-goods bean with its goods id and a checked flag for selection in a list.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;

/**
 * Only the check flag has a setter. The goods bean and id are given when it is made.
 */
public class GoodsListBean {
    private CollectGoodsDataListBean collectGoodsDataListBean;
    private int goodsID;
    private boolean isCheck;

    public GoodsListBean(boolean isCheck, int goodsID, CollectGoodsDataListBean collectGoodsDataListBean) {
        this.isCheck = isCheck;
        this.goodsID = goodsID;
        this.collectGoodsDataListBean = collectGoodsDataListBean;
    }

    public GoodsListBean(boolean isCheck, CollectGoodsDataListBean collectGoodsDataListBean) {
        // Takes the id from the bean, so the bean must not be null here; the three-argument
        // constructor accepts any id.
        this(isCheck, collectGoodsDataListBean.getGoodsId(), collectGoodsDataListBean);
    }

    public CollectGoodsDataListBean getCollectGoodsDataListBean() {
        return collectGoodsDataListBean;
    }

    public int getGoodsID() {
        return goodsID;
    }

    public boolean isCheck() {
        return isCheck;
    }

    /**
     * The only mutable member; toggling it leaves the bean and the id as they were.
     */
    public void setIsCheck(boolean isCheck) {
        this.isCheck = isCheck;
    }
}
