package com.pririfen.seller.course.bean.create;

import com.pririfen.seller.course.bean.list.CourseTeacherIntroData;
import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 *  课程讲师简介的bean类
 */

public class CourseTeacherIntro extends ApiResponse<CourseTeacherIntroData> {
}
