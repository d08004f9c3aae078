package com.pririfen.seller.course.bean.delete;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 文件描述：删除线上课程bean 类
 */

public class CourseDeleteBean extends ApiResponse<CourseDeleteData> {
}
