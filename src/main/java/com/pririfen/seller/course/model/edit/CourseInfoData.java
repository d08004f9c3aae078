/*
 * Response payload carrying one course-info record for editing, alongside the message fields
 * inherited from ApiResponseMsgData.
 */
package com.pririfen.seller.course.model.edit;

import com.pririfen.seller.course.bean.edit.CourseInfoEditCourse;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class CourseInfoData extends ApiResponseMsgData {

    private CourseInfoEditCourse course;

    public CourseInfoEditCourse getCourse() {
        return course;
    }

    public void setCourse(CourseInfoEditCourse course) {
        this.course = course;
    }
}
