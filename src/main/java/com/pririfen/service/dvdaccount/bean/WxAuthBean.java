/*
 * A response bean with read-only WeChat sign-in fields on top of DVDSimpleResultMsgData. Nothing
 * here sets them, so each stays null until something outside this class fills it.
 */
package com.pririfen.service.dvdaccount.bean;

import com.pririfen.common.dvdhttp.bean.DVDSimpleResultMsgData;

public class WxAuthBean extends DVDSimpleResultMsgData {
    private String authId;
    private String token;
    private String[] mobileList;
    private String wxImg;
    private String wxName;

    public String getAuthId() {
        return authId;
    }

    public String[] getMobileList() {
        return mobileList;
    }

    public String getToken() {
        return token;
    }

    public String getWxImg() {
        return wxImg;
    }

    public String getWxName() {
        return wxName;
    }
}
