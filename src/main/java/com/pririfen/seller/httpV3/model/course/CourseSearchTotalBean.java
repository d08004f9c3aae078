package com.pririfen.seller.httpV3.model.course;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 课程搜索综合接口
 */
public class CourseSearchTotalBean extends ApiResponse<CourseSearchTotalData> {

}
