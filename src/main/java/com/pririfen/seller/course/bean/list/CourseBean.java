package com.pririfen.seller.course.bean.list;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * Bean类 CourseList
 */

public class CourseBean extends ApiResponse<CourseData> {
}
