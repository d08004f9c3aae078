/*
 * Payload of FeedMessageReceive holding the list of FeedMessageInfo entries; the list is null
 * until set.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class FeedMessageData extends ApiResponseMsgData {
    private List<FeedMessageInfo> list;
    public void setList(List<FeedMessageInfo> list) {
        this.list = list;
    }
    public List<FeedMessageInfo> getList() {
        return list;
    }
}
