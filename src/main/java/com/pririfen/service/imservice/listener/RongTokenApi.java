/*
 * Retrofit interface declaring a body-less POST to api/live/getToken that returns a ResultCall
 * yielding RongIMTokenReceive.
 */
package com.pririfen.service.imservice.listener;

import com.pririfen.service.imservice.bean.RongIMTokenReceive;

import app.http.call.ResultCall;

import retrofit2.http.POST;

public interface RongTokenApi {

    @POST("api/live/getToken")
    ResultCall<RongIMTokenReceive> getRongToken();
}
