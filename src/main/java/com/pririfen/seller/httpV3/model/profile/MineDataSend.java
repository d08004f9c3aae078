/*
 * User-centre request whose path suffix sits in a constant; it overrides the ApiRequest
 * data-version accessors so they read and write this class's own field.
 */
package com.pririfen.seller.httpV3.model.profile;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 用户数据的请求实体
 */

public class MineDataSend extends ApiRequest {

    public static final String URL_SUFFIX_MINE_INDEX = "/mg/user/center/newIndex";
    public MineDataSend(String api_param_url) {
        super(api_param_url);
    }

    /**
     * Starts as the literal text "data_version", so without setData_version the getter returns
     * that string, not null.
     */
    private String data_version = "data_version";

    @Override
    public String getData_version() {
        return data_version;
    }

    @Override
    public void setData_version(String data_version) {
        this.data_version = data_version;
    }
}
