/*
 * Request that names a course by id and carries a discussStatus string for its comments, along
 * with a data version. The action goes to ApiRequest.
 */
package com.pririfen.seller.course.bean.edit;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 *    关闭评论接口 请求
 */

public class DVDCourseColoseCommentRequest extends ApiRequest {

    public DVDCourseColoseCommentRequest(String action) {
        super(action);
    }

    private String data_version;

    private String courseId;

    /**
     * Held as a string with no check or default, so whatever value the caller sets is passed
     * through as is.
     */
    private String discussStatus;

    public String getCourseId() {
        return courseId;
    }

    public String getData_version() {
        return data_version;
    }

    public String getDiscussStatus() {
        return discussStatus;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setDiscussStatus(String discussStatus) {
        this.discussStatus = discussStatus;
    }
}
