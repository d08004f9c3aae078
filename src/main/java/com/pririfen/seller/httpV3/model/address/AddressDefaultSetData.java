package com.pririfen.seller.httpV3.model.address;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * Payload of the set-default answer: only the server's message.
 */
public class AddressDefaultSetData extends ApiResponseMsgData {
}
