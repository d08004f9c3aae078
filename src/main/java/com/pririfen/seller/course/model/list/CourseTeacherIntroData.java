/*
 * Payload carrying a CourseInfoTeacherDesc under course, beside the inherited message fields.
 */
package com.pririfen.seller.course.model.list;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

/**
 * 描述: 课程老师信息
 */
public class CourseTeacherIntroData extends ApiResponseMsgData {
    /**
     * Package-private field; null until set.
     */
    CourseInfoTeacherDesc course;

    public CourseInfoTeacherDesc getCourse() {
        return course;
    }

    public void setCourse(CourseInfoTeacherDesc course) {
        this.course = course;
    }
}
