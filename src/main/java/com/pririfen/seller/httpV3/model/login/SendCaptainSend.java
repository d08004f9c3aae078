/*
 * Request object with mobile, smsType and sendType strings that stay null until set, built around
 * a URL suffix handed to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.login;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class SendCaptainSend extends ApiRequest {
    public SendCaptainSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String mobile;
    /**
     * smsType and sendType are free strings; this class accepts any value, so choosing a valid one
     * is up to the caller.
     */
    private String smsType;
    private String sendType;

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getMobile() {
        return mobile;
    }

    public String getSmsType() {
        return smsType;
    }

    public String getSendType() {
        return sendType;
    }
}
