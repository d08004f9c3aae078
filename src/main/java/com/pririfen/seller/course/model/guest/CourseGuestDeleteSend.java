/*
 * Request for removing one guest from a course, identified by courseId and guestUserId, with a
 * data version alongside.
 */
package com.pririfen.seller.course.model.guest;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CourseGuestDeleteSend extends ApiRequest {

    private String data_version;
    private String courseId;
    private String guestUserId;

    /**
     * Only the url is set here; the three fields remain null until their setters are called.
     */
    public CourseGuestDeleteSend(String url) {
        super(url);
    }

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getGuestUserId() {
        return guestUserId;
    }

    public void setGuestUserId(String guestUserId) {
        this.guestUserId = guestUserId;
    }
}
