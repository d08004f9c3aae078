package com.pririfen.seller.httpV3.model.profile;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 用户数据的接收实体
 */

public class MineDataReceive extends ApiResponse<MineData> {
}
