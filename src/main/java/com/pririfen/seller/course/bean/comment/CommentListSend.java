/*
 * Request carrying a course id; the url given to the constructor goes straight to ApiRequest, and
 * the id is set afterward.
 */
package com.pririfen.seller.course.bean.comment;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CommentListSend extends ApiRequest {
    private String courseId;

    public CommentListSend(String url) {
        super(url);
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }
}
