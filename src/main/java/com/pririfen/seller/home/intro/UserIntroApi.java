package com.pririfen.seller.home.intro;

import app.http.call.ResultCall;

import com.pririfen.seller.index.Fragment.model.HomePageClickBean;

import j.p.o;

/**
 * Path carries its own /api prefix, and the call takes no parameters.
 */
public interface UserIntroApi {

    @o("/api/mg/user/intro/userClick")
    ResultCall<HomePageClickBean> fetchUserClick();

}
