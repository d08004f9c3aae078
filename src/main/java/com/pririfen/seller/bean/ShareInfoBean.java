package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 分享信息
 */

public class ShareInfoBean extends ApiResponse<ShareInfoData> {
}
