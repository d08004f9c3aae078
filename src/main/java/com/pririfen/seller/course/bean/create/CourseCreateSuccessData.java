/*
 * Response data that holds one created CourseCreateSuccessCourse; CourseCreateSuccessBean wraps it
 * as its payload.
 */
package com.pririfen.seller.course.bean.create;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 创建线上课程返回的数据data 内容
 */

public class CourseCreateSuccessData extends ApiResponseMsgData {
    /**
     * The field is package-private and has no initializer, so it stays null until setCourse runs.
     */
    CreateSuccessCourse course;

    public CreateSuccessCourse getCourse() {
        return course;
    }

    public void setCourse(CreateSuccessCourse course) {
        this.course = course;
    }
}
