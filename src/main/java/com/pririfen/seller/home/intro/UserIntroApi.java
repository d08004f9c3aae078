/*
 * Retrofit interface with one POST call, taking no parameters, that returns a ResultCall wrapping
 * HomePageClickBean.
 */
package com.pririfen.seller.home.intro;

import app.http.call.ResultCall;

import com.pririfen.seller.index.Fragment.model.HomePageClickBean;

import retrofit2.http.POST;

public interface UserIntroApi {

    @POST("/api/mg/user/intro/userClick")
    ResultCall<HomePageClickBean> fetchUserClick();

}
