/*
 * Teacher intro response data that CourseTeacherIntro wraps; its course field holds the teacher
 * description and allowPay as a CourseInfoTeacherDesc.
 */
package com.pririfen.seller.course.bean.list;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 文件描述：课程简介--老师简介 Data 部分
 */

public class CourseTeacherIntroData extends ApiResponseMsgData{
    CourseInfoTeacherDesc course;

    public CourseInfoTeacherDesc getCourse() {
        return course;
    }

    public void setCourse(CourseInfoTeacherDesc course) {
        this.course = course;
    }
}
