/*
 * Request parameters for a teacher information call, carrying only a data version string beside
 * the method name passed to the ApiRequest constructor.
 */
package com.pririfen.seller.course.model.create;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class TeacherInfoSend extends ApiRequest {

    private String data_version;

    public String getData_version() {
        return data_version;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public TeacherInfoSend(String method) {
        super(method);
    }
}
