/*
 * One page of feed posts with the begin and end refresh times that bound it, used as the payload
 * of FeedListReceive; it has the same shape as FeedCommentInfo but holds FeedData items.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class FeedListData extends ApiResponseMsgData {
    public long beginFreshTime;
    public long endFreshTime;
    /**
     * Null until set; check before iterating.
     */
    public List<FeedData> list;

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

    public void setList(List<FeedData> list) {
        this.list = list;
    }
    public List<FeedData> getList() {
        return list;
    }
}
