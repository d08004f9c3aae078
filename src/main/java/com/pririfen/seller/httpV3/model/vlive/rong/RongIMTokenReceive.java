package com.pririfen.seller.httpV3.model.vlive.rong;

import com.pririfen.seller.httpV3.model.ApiResponse;

import java.io.Serializable;

/**
 * 功能描述:融云token获取返回数据
 */

public class RongIMTokenReceive extends ApiResponse implements Serializable{
    private static final long serialVersionUID = -3142488876913247318L;
    private RongIMTokenData data;

    /**
     * Narrows the return type so callers get RongIMTokenData without casting. It is null if the
     * response had no data.
     */
    @Override
    public RongIMTokenData getData() {
        return data;
    }

    public void setData(RongIMTokenData data) {
        this.data = data;
    }
}
