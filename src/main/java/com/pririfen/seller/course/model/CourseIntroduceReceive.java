package com.pririfen.seller.course.model;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 课程介绍的数据
 */

public class CourseIntroduceReceive extends ApiResponse<CourseIntroduceData> {
}
