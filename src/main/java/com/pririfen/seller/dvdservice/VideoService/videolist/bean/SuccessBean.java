package com.pririfen.seller.dvdservice.VideoService.videolist.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 点赞或删除评论的结果
 */
public class SuccessBean extends ApiResponse<ApiResponseMsgData> {
}
