/*
 * Request object with captcha, mobile and password strings, each null until set; the URL suffix
 * goes to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.login;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class ResetPwdSend extends ApiRequest {
    public ResetPwdSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String captcha;
    private String mobile;
    /**
     * The password is held in plain text exactly as given; nothing in this class hashes, trims or
     * checks it.
     */
    private String password;

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getCaptcha() {
        return captcha;
    }

    public String getMobile() {
        return mobile;
    }

    public String getPassword() {
        return password;
    }
}
