/*
 * Request that adds guests to a course. It carries the course id, the guests as a single guestData
 * string and a data version, and the action goes to ApiRequest.
 */
package com.pririfen.seller.course.bean.guest;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 *  文件描述：课程嘉宾添加时需要发送的bean类
 */

public class CourseGuestAddSend extends ApiRequest {

    private String data_version;
    private String courseId;
    /**
     * This is one string rather than a list, and this class neither builds nor checks its
     * contents.
     */
    private String guestData;

    public CourseGuestAddSend(String action) {
        super(action);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getData_version() {
        return data_version;
    }

    public String getGuestData() {
        return guestData;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setGuestData(String guestData) {
        this.guestData = guestData;
    }
}
