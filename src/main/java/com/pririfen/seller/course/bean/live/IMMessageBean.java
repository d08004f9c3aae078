/*
 * Response carrying IM message data, plus a local isCache flag that only setCache writes and that
 * defaults to false.
 */
package com.pririfen.seller.course.bean.live;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class IMMessageBean extends ApiResponse<IMMessageBeanData> {

    private boolean isCache;

    public boolean isCache() {
        return isCache;
    }

    public void setCache(boolean cache) {
        isCache = cache;
    }
}
