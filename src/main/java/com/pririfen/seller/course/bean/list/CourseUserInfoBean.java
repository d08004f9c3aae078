package com.pririfen.seller.course.bean.list;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 文件描述：获取（课程中心界面）用户信息的 bean
 */

public class CourseUserInfoBean extends ApiResponse<CourseUserInfoData> {
}
