/*
 * Request type that keeps its own data_version field; the overridden accessors read and write this
 * field, not whatever ApiRequest holds.
 */
package com.pririfen.seller.httpV3.model.course;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class CourseSendV2 extends ApiRequest{
    public CourseSendV2(String method) {
        super(method);
    }
    private String data_version;

    @Override
    public String getData_version() {
        return data_version;
    }

    @Override
    public void setData_version(String data_version) {
        this.data_version = data_version;
    }
}
