/*
 * Request that names a course by id for editing and adds a data version. The action goes to
 * ApiRequest, and both fields stay null until they are set.
 */
package com.pririfen.seller.course.bean.edit;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 *  文件描述：点击编辑时发送的bean类
 */

public class CourseEditSend extends ApiRequest {

    /**
     * Neither field has a default.
     */
    private String data_version;
    private String courseId;

    public CourseEditSend(String action) {
        super(action);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getData_version() {
        return data_version;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

}
