/*
 * Request object pairing a mobile with a password, both strings kept as given and null until set;
 * the URL suffix goes to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.login;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class UserLoginSend extends ApiRequest {
    public UserLoginSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String mobile;
    private String password;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }
}
