package com.pririfen.seller.dvdbusiness.login.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 发送验证码的结果，附带提示语
 */
public class SendSmsReceive extends ApiResponse<ApiResponseMsgData> {
}
