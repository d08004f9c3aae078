/*
 * Same shape as CheckUserExistsSend: a single mobile string that stays null until set, and a URL
 * suffix passed to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.login;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class LoginPhoneCheckSend extends ApiRequest {
    public LoginPhoneCheckSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String mobile;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobile() {
        return mobile;
    }
}
