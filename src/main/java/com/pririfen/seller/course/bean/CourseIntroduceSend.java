/*
 * Request for one course, built by passing its endpoint url to ApiRequest and carrying a course id
 * set afterward.
 */
package com.pririfen.seller.course.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CourseIntroduceSend extends ApiRequest {
    private String courseId;

    public CourseIntroduceSend(String url) {
        super(url);
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
