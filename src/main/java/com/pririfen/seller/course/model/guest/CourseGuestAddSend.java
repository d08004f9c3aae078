/*
 * Request for adding a guest to a course: it carries the data version, course id and the guest
 * details as one string, with the endpoint passed to the constructor.
 */
package com.pririfen.seller.course.model.guest;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CourseGuestAddSend extends ApiRequest {

    private String data_version;
    private String courseId;
    /**
     * Guest details travel as a single string, so any structure must be serialized by the caller
     * before setGuestData.
     */
    private String guestData;

    public CourseGuestAddSend(String url) {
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

    public String getGuestData() {
        return guestData;
    }

    public void setGuestData(String guestData) {
        this.guestData = guestData;
    }
}
