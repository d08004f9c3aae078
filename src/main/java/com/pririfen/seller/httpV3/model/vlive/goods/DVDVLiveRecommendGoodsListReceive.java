package com.pririfen.seller.httpV3.model.vlive.goods;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 直播间商品列表
 */
public class DVDVLiveRecommendGoodsListReceive extends ApiResponse<DVDVLiveRecommendGoodsListData> {
}
