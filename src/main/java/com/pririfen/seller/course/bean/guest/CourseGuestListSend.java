/*
 * Request for a course's guest list: the url goes to ApiRequest through the constructor, and the
 * course id and data_version are set afterward; both are Strings and stay null if never set.
 */
package com.pririfen.seller.course.bean.guest;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CourseGuestListSend extends ApiRequest {
    private String courseId;
    private String data_version;

    public CourseGuestListSend(String url) {
        super(url);
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public String getCourseId() {
        return courseId;
    }

    public String getData_version() {
        return data_version;
    }
}
