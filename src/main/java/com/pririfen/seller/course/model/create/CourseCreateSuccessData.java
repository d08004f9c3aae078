/*
 * Payload of a course creation response: the message fields inherited from ApiResponseMsgData plus
 * the created course as a CreateSuccessCourse.
 */
package com.pririfen.seller.course.model.create;

import com.pririfen.seller.course.bean.create.CreateSuccessCourse;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class CourseCreateSuccessData extends ApiResponseMsgData {
    CreateSuccessCourse course;

    public CreateSuccessCourse getCourse() {
        return course;
    }

    public void setCourse(CreateSuccessCourse course) {
        this.course = course;
    }
}
