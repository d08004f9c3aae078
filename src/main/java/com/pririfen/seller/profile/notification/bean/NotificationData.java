/*
 * Response payload that adds a list of push notification beans to the common API message fields
 * inherited from ApiResponseMsgData, with a plain getter and setter.
 */
package com.pririfen.seller.profile.notification.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;
import com.pririfen.service.push.bean.NotificationBean;

import java.util.List;

public class NotificationData extends ApiResponseMsgData {
    // 推送消息实体类
    private List<NotificationBean> pushMessageList;

    public List<NotificationBean> getPushMessageList() {
        return pushMessageList;
    }

    public void setPushMessageList(List<NotificationBean> pushMessageList) {
        this.pushMessageList = pushMessageList;
    }
}
