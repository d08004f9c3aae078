/*
 * Request carrying the course id for a share card; the url is handed to the ApiRequest
 * constructor.
 */
package com.pririfen.seller.course.model;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CourseShareCardSend extends ApiRequest {
    private String courseId;

    public CourseShareCardSend(String url) {
        super(url);
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
