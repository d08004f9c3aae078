package com.pririfen.seller.course.model.list;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 描述: 课程接口返回值
 */
public class CourseBean extends ApiResponse<CourseData> {
}
