package com.pririfen.seller.httpV3.model.idcard;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * Payload of the ID card delete answer: the server's message, non-empty on success.
 */
public class IdCardDeleteData extends ApiResponseMsgData {
}
