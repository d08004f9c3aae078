/*
 * Adds no fields of its own; it is an ApiResponseMsgData under a separate type name.
 */
package com.pririfen.seller.dvdbusiness.player.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class MediaDetailData extends ApiResponseMsgData {
}
