/*
 * Mutable pair of a code and a message; code is a String, so callers compare it as text, and both
 * fields start out null.
 */
package com.pririfen.seller.httpV3.model.home;

public class ResponseMessage {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
