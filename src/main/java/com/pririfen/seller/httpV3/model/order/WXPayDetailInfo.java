package com.pririfen.seller.httpV3.model.order;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * [服务器返回的数据]微信支付的详细信息
 *
 */
public class WXPayDetailInfo extends ApiResponse<WXPayDetailInfoData> {

}
