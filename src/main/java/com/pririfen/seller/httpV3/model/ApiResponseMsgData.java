package com.pririfen.seller.httpV3.model;

import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;

/**
 * Base of response payloads: the server's message, shown to the user on failure.
 */
public class ApiResponseMsgData implements DVDResultMsgData {

    private String msg;

    @Override
    public String getMsg() {
        return msg;
    }

    @Override
    public void setMsg(String msg) {
        this.msg = msg;
    }
}
