/*
 * Request that removes one guest from a course, naming the course by courseId and the guest by
 * guestUserId, along with a data version. The action goes to ApiRequest.
 */
package com.pririfen.seller.course.bean.guest;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 文件描述：发送删除嘉宾信息接口的bean类  -->   courseId(课程ID)   guestUserId（添加的嘉宾ID）
 */

public class CourseGuestDeleteSend extends ApiRequest {

    public CourseGuestDeleteSend(String action) {
        super(action);
    }

    private String data_version;
    private String courseId;
    /**
     * A single id, so each request names one guest; it stays null until set.
     */
    private String guestUserId;

    public String getCourseId() {
        return courseId;
    }

    public String getData_version() {
        return data_version;
    }

    public String getGuestUserId() {
        return guestUserId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setGuestUserId(String guestUserId) {
        this.guestUserId = guestUserId;
    }
}
