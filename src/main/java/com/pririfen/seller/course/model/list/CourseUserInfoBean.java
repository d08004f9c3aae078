package com.pririfen.seller.course.model.list;

import com.pririfen.seller.course.bean.list.CourseUserInfoData;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 描述: 用户信息
 */
public class CourseUserInfoBean extends ApiResponse<CourseUserInfoData> {
}
