package com.pririfen.seller.httpV3.model.vlive;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * Answer to a live room reload: the server message.
 */
public class DVDValueData extends ApiResponseMsgData {
}
