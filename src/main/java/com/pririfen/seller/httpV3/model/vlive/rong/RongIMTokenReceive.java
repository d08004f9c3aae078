/*
 * Typed API response whose payload is a RongIMTokenData. It is declared Serializable with a fixed
 * stream version so the whole response can be serialized.
 */
package com.pririfen.seller.httpV3.model.vlive.rong;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.service.imservice.bean.RongIMTokenData;

import java.io.Serializable;

/**
 * 功能描述:融云token获取返回数据
 */

public class RongIMTokenReceive extends ApiResponse<RongIMTokenData> implements Serializable {
    private static final long serialVersionUID = -3142488876913247318L;
}
