/*
 * Serializable payload carrying a single msg string through final DVDResultMsgData accessors, so
 * subclasses cannot change how the message is read or stored.
 */
package com.pririfen.service.imservice.bean;

import com.pririfen.common.dvdhttp.bean.DVDResultMsgData;

import java.io.Serializable;

public class IMApiResponseMsgData implements Serializable, DVDResultMsgData {

    private String msg;

    @Override
    public final String getMsg() {
        return msg;
    }

    @Override
    public final void setMsg(String msg) {
        this.msg = msg;
    }
}
