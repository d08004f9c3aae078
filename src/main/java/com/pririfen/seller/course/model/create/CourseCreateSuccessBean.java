package com.pririfen.seller.course.model.create;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 创建成功课程
 */

public class CourseCreateSuccessBean extends ApiResponse<CourseCreateSuccessData> {
}
