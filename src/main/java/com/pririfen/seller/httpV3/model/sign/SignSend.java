/*
 * Request carrying a data_version and an args string on top of the URL suffix given to
 * ApiRequest's constructor; both stay null until set.
 */
package com.pririfen.seller.httpV3.model.sign;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class SignSend extends ApiRequest {
    public SignSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String data_version;
    private String args;

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setArgs(String args) {
        this.args = args;
    }

    public String getData_version() {
        return data_version;
    }

    public String getArgs() {
        return args;
    }
}
