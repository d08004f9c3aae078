package com.pririfen.seller.course.model;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 课程分享界面的数据
 */

public class CourseShareCardReceive extends ApiResponse<CourseShareCardData> {
}
