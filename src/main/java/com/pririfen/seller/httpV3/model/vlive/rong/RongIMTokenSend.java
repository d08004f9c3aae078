/*
 * API request to the path given at construction, carrying one int refresh flag.
 */
package com.pririfen.seller.httpV3.model.vlive.rong;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 功能描述: 融云 Token 发送数据
 */

public class RongIMTokenSend extends ApiRequest {
    /**
     * The setter accepts any int. Left unset, refresh is 0, the same as REFRESH_NORMAL.
     */
    public static final int REFRESH_NORMAL = 0;
    public static final int REFRESH_OK = 1;
    private int refresh;

    public RongIMTokenSend(String path) {
        super(path);
    }

    public int getRefresh() {
        return refresh;
    }

    public void setRefresh(int refresh) {
        this.refresh = refresh;
    }
}
