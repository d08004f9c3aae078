/*
 * Implements DVDResult with fixed values: getCode returns 0, getData and getJson return null, and
 * every setter ignores its argument, so an instance carries no response data.
 */
package com.pririfen.seller.index.Fragment.model;

import com.pririfen.common.dvdhttp.bean.DVDResult;

public class HomePageClickBean implements DVDResult<HomePageClickBean> {


    @Override
    public int getCode() {
        return 0;
    }

    @Override
    public HomePageClickBean getData() {
        return null;
    }

    @Override
    public void setCode(int code) {

    }


    @Override
    public void setData(HomePageClickBean data) {

    }

    @Override
    public String getJson() {
        return null;
    }

    @Override
    public void setJson(String json) {

    }
}
