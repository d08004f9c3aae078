/*
 * Carries one page of feed comments returned by the server, together with the begin and end
 * refresh times that bound that page, and serves as the payload type of FeedCommentReceive.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class FeedCommentInfo extends ApiResponseMsgData {
    public long beginFreshTime;
    public long endFreshTime;
    /**
     * Null until set, so callers must check it before iterating.
     */
    public List<FeedCommentBody> list;

    public long getBeginFreshTime() {
        return beginFreshTime;
    }

    public void setBeginFreshTime(long beginFreshTime) {
        this.beginFreshTime = beginFreshTime;
    }

    public long getEndFreshTime() {
        return endFreshTime;
    }

    public void setEndFreshTime(long endFreshTime) {
        this.endFreshTime = endFreshTime;
    }

    public void setList(List<FeedCommentBody> list) {
        this.list = list;
    }
    public List<FeedCommentBody> getList() {
        return list;
    }
}
