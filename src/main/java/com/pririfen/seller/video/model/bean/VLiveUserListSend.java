/*
 * A request on a URL passed to the ApiRequest base. It carries user id, offset, limit and
 * needCount as strings, and each stays null until set.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class VLiveUserListSend extends ApiRequest {
    private String userId;
    private String offset;
    private String limit;
    /**
     * VLiveUserLiveListPara is the int counterpart, with limit 20 and neddCount 1 by default. The
     * count field's spelling differs between the two classes.
     */
    private String needCount;

    public VLiveUserListSend(String url) {
        super(url);
    }

    public String getLimit() {
        return limit;
    }

    public String getNeedCount() {
        return needCount;
    }

    public String getOffset() {
        return offset;
    }

    public String getUserId() {
        return userId;
    }

    public void setLimit(String limit) {
        this.limit = limit;
    }

    public void setNeedCount(String needCount) {
        this.needCount = needCount;
    }

    public void setOffset(String offset) {
        this.offset = offset;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
