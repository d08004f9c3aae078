package com.pririfen.seller.dvdbusiness.player.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 音视频详情接口
 */

public class MediaDetailBean extends ApiResponse<MediaDetailData> {

}
