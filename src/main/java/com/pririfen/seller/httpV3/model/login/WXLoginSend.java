/*
 * Request object carrying an authCode and a data_version string, both null until set; the URL
 * suffix goes to ApiRequest unchanged.
 */
package com.pririfen.seller.httpV3.model.login;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class WXLoginSend extends ApiRequest {
    public WXLoginSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String authCode;
    private String data_version;

    public void setAuthCode(String authCode) {
        this.authCode = authCode;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public String getAuthCode() {
        return authCode;
    }

    public String getData_version() {
        return data_version;
    }
}
