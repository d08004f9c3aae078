package com.pririfen.seller.httpV3.model.idcard;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * Answer to deleting an ID card: the server message.
 */
public class IdCardDeleteData extends ApiResponseMsgData {
}
