/*
 * A response bean that adds a single read-only auth id to DVDSimpleResultMsgData.
 */
package com.pririfen.service.dvdaccount.bean;

import com.pririfen.common.dvdhttp.bean.DVDSimpleResultMsgData;

public class AuthBean extends DVDSimpleResultMsgData {
    private String authId;

    public String getAuthId() {
        return authId;
    }
}
