/*
 * Request to follow a teacher, naming the teacher by id; the action goes to ApiRequest.
 */
package com.pririfen.seller.course.bean.homepage;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * UserFollow Send
 */

public class UserFollowSend extends ApiRequest {

    public UserFollowSend(String action) {
        super(action);
    }

    /**
     * Defaults to "0", so a request built without calling setData_version still carries a version;
     * teacherId has no default.
     */
    private String data_version = "0";
    private String teacherId;

    public String getData_version() {
        return data_version;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }
}
