/*
 * Extends ApiResponseMsgData with three string fields that are exposed only through getters;
 * nothing in this class sets them.
 */
package com.pririfen.service.imservice.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class RongIMTokenData extends ApiResponseMsgData {
    private String userid;
    private String token;
    private String username;

    public String getToken() {
        return token;
    }

    public String getUserid() {
        return userid;
    }

    public String getUsername() {
        return username;
    }
}
