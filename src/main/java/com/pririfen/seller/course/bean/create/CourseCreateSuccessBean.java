package com.pririfen.seller.course.bean.create;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 创建线上课程返回的数据bean类
 */

public class CourseCreateSuccessBean extends ApiResponse<CourseCreateSuccessData> {

}
