/*
 * A typed API response whose payload is an AliPayDetailInfoData.
 */
package com.pririfen.seller.dvdservice.payservice.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class  AliPayDetailInfo extends ApiResponse<AliPayDetailInfoData> {
}
