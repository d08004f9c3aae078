/*
 * Adds leftTime, send, total and period strings to ApiResponseMsgData. Only leftTime and send have
 * setters, so a caller can update just those two in place. All four are Strings, so any numeric
 * use needs parsing first.
 */
package com.pririfen.seller.im.group.bean.cover;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class GroupChatCommunityPushRuleDataBean extends ApiResponseMsgData {
    private String leftTime;
    private String send;
    private String total;
    private String period;

    public String getLeftTime() {
        return leftTime;
    }

    public String getPeriod() {
        return period;
    }

    public String getSend() {
        return send;
    }

    public String getTotal() {
        return total;
    }

    public void setLeftTime(String leftTime) {
        this.leftTime = leftTime;
    }

    public void setSend(String send) {
        this.send = send;
    }
}
