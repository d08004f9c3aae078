package com.pririfen.seller.httpV3.model.goods;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 *
 * 取消/新增收藏商品
 */

public class GoodsCollectReceive extends ApiResponse<GoodsCollectData> {
}
