/*
 * Response data that carries one CourseInfoEditCourse; CourseInfoEditReceive wraps it as its
 * ApiResponse payload.
 */
package com.pririfen.seller.course.bean.edit;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 课程编辑获取课程信息的 data 类
 */

public class CourseInfoData extends ApiResponseMsgData {
    /**
     * Null until setCourse runs.
     */
    private CourseInfoEditCourse course;

    public CourseInfoEditCourse getCourse() {
        return course;
    }

    public void setCourse(CourseInfoEditCourse course) {
        this.course = course;
    }
}
