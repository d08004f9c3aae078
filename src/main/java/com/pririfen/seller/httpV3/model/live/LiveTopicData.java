/*
 * Response data extending ApiResponseMsgData with a topicList of LiveTopicBody entries, stored by
 * reference and null until set.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class LiveTopicData extends ApiResponseMsgData {
    private List<LiveTopicBody> topicList;

    public List<LiveTopicBody> getTopicList() {
        return topicList;
    }

    public void setTopicList(List<LiveTopicBody> topicList) {
        this.topicList = topicList;
    }
}
