package com.pririfen.seller.course.model.delete;

import com.pririfen.seller.course.bean.delete.CourseDeleteData;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class CourseDeleteBean extends ApiResponse<CourseDeleteData> {
}
