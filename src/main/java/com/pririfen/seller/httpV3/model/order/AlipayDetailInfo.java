package com.pririfen.seller.httpV3.model.order;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * [服务器返回的数据]支付宝的详细信息
 *
 */
public class AlipayDetailInfo extends ApiResponse<AlipayDetailInfoData> {

}
