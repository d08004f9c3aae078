/*
 * Request carrying an id and its own data_version field. The overriding getter and setter read and
 * write this class's field, so a value set through an ApiRequest reference lands here instead of
 * in the base class. Both fields stay null until set.
 */
package com.pririfen.seller.httpV3.model.idcard;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class IdCardDeleteSend extends ApiRequest {

    public IdCardDeleteSend(String path) {
        super(path);
    }

    private String id;

    private String data_version;

    @Override
    public String getData_version() {
        return data_version;
    }

    public String getId() {
        return id;
    }

    @Override
    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setId(String id) {
        this.id = id;
    }
}
