package com.pririfen.seller.dvdbusiness.player.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 曲目点击上报的结果
 */
public class MediaClickBean extends ApiResponse<ApiResponseMsgData> {
}
