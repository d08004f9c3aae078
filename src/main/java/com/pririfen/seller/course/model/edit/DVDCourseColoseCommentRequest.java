/*
 * Request holding the course id, forum status and data version for opening or closing a course's
 * discussion forum; the endpoint comes in through the constructor.
 */
package com.pririfen.seller.course.model.edit;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class DVDCourseColoseCommentRequest extends ApiRequest {

    private String courseId;
    private String discussStatus;// 是否开启论坛
    private String data_version;

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getDiscussStatus() {
        return discussStatus;
    }

    public void setDiscussStatus(String discussStatus) {
        this.discussStatus = discussStatus;
    }

    /**
     * The url goes straight to the ApiRequest constructor; the three fields stay null until their
     * setters run.
     */
    public DVDCourseColoseCommentRequest(String url) {
        super(url);
    }

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }
}
