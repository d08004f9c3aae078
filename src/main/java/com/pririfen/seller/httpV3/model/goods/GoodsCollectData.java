package com.pririfen.seller.httpV3.model.goods;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * Body of the collect/cancel-collect reply: only the server's message.
 */
public class GoodsCollectData extends ApiResponseMsgData {
}
