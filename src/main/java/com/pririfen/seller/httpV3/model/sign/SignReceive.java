package com.pririfen.seller.httpV3.model.sign;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 签到的时候用的接受
 */
public class SignReceive extends ApiResponse<SignData> {
}
