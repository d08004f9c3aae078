package com.pririfen.seller.httpV3.model.order;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 支付宝支付的对应的后台返回结果
 */

public class AliPayReceive extends ApiResponse<AliPayData> {

}
