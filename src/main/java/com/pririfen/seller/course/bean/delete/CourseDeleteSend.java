/*
 * Request naming a course to delete by id, type and data_version, each a String set after
 * construction; the constructor passes only the url on to ApiRequest, so unset fields stay null.
 */
package com.pririfen.seller.course.bean.delete;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CourseDeleteSend extends ApiRequest {
    private String courseId;
    private String type;
    private String data_version;

    public CourseDeleteSend(String url) {
        super(url);
    }

    public String getCourseId() {
        return courseId;
    }

    public String getData_version() {
        return data_version;
    }

    public String getType() {
        return type;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setType(String type) {
        this.type = type;
    }
}
