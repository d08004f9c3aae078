package com.pririfen.seller.httpV3.model.log;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * Answer to an operation log: the server message.
 */
public class DVDOperationData extends ApiResponseMsgData {
}
