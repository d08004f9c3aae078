/*
 * Payload of the live-room goods list response. It extends ApiResponseMsgData with goodsList,
 * which stays null until setGoodsList stores the caller's list reference.
 */
package com.pririfen.seller.httpV3.model.vlive.goods;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class DVDVLiveRecommendGoodsListData extends ApiResponseMsgData {
    /**
     * 直播间商品列表
     */
    private List<GoodsListItemData> goodsList;

    public List<GoodsListItemData> getGoodsList() {
        return goodsList;
    }

    public void setGoodsList(List<GoodsListItemData> goodsList) {
        this.goodsList = goodsList;
    }
}
