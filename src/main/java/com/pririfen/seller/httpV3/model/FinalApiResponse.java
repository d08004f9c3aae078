/*
 * Response envelope whose payload is the base ApiResponseMsgData type itself.
 */
package com.pririfen.seller.httpV3.model;

public final class FinalApiResponse extends ApiResponse<ApiResponseMsgData> {
}
