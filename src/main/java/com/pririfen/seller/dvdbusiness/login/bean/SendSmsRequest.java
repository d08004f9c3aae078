/*
 * Passes its endpoint URL to ApiRequest's constructor and carries three string fields that are set
 * after construction; the constants give accepted values for sendType and smsType.
 */
package com.pririfen.seller.dvdbusiness.login.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 发送验证码：手机号，发送的用途（sendType），短信或语音（smsType）
 */
public class SendSmsRequest extends ApiRequest {
    public static final String SEND_TYPE_REGISTER = "1";
    /**
     * Both values are strings, so SEND_TYPE_REGISTER and SMS_TYPE_VOICE share the value "1", and
     * only the field each goes into tells them apart.
     */
    public static final String SMS_TYPE_NORMAL = "0";
    public static final String SMS_TYPE_VOICE = "1";

    private String mobile;
    private String sendType;
    private String smsType;

    public SendSmsRequest(String url) {
        super(url);
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getSendType() {
        return sendType;
    }

    public void setSendType(String sendType) {
        this.sendType = sendType;
    }

    public String getSmsType() {
        return smsType;
    }

    public void setSmsType(String smsType) {
        this.smsType = smsType;
    }
}
