package com.pririfen.seller.course.model.live;

import com.pririfen.seller.course.bean.live.IMMessageBeanData;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 描述: 会话信息接口
 */
public class IMMessageBean extends ApiResponse<IMMessageBeanData> {
}
