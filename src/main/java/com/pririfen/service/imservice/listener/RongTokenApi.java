package com.pririfen.service.imservice.listener;

import com.pririfen.service.imservice.bean.RongIMTokenReceive;

import app.http.call.ResultCall;

import j.p.o;

public interface RongTokenApi {

    /**
     * Requests the Rong IM token; the response body maps onto RongIMTokenReceive.
     */
    @o("api/live/getToken")
    ResultCall<RongIMTokenReceive> getRongToken();
}
