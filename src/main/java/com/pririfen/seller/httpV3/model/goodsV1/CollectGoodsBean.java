package com.pririfen.seller.httpV3.model.goodsV1;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 收藏的商品列表
 */

public class CollectGoodsBean extends ApiResponse<CollectGoodsBeanData> {
}
