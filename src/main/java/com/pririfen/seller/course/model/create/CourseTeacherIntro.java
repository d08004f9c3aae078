package com.pririfen.seller.course.model.create;

import com.pririfen.seller.course.model.list.CourseTeacherIntroData;
import com.pririfen.seller.httpV3.model.ApiResponse;

public class CourseTeacherIntro extends ApiResponse<CourseTeacherIntroData> {
}
