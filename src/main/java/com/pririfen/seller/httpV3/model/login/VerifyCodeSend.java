/*
 * Request object with a mobile and a type string, each null until its setter runs, built around a
 * URL suffix passed to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.login;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VerifyCodeSend extends ApiRequest {
    public VerifyCodeSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String mobile;
    private String type;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }
}
