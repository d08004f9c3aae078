/*
 * Paging parameters for one user's live list. The user is fixed at construction, and only the
 * offset can change afterwards.
 */
package com.pririfen.seller.video.model.parameter;

/**
 * 用户直播列表的参数：一页20条，并要求返回总数。
 */
public class VLiveUserLiveListPara {
    private int userId;
    private int offset;
    private int limit = 20;
    /**
     * This is always 1 and limit is always 20, because neither field has a setter.
     */
    private int neddCount = 1;

    public VLiveUserLiveListPara(int userId) {
        this.userId = userId;
    }

    public int getUserId() {
        return userId;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getLimit() {
        return limit;
    }

    public int getNeddCount() {
        return neddCount;
    }
}
