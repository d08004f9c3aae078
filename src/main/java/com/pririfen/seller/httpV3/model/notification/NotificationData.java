/*
 * Response payload for the message center: it extends the shared response data with a list of
 * notification beans, which the setter stores and the getter returns as the same reference.
 */
package com.pririfen.seller.httpV3.model.notification;

import com.pririfen.seller.bean.notification.NotificationBean;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

/**
 * 功能描述: 消息中心响应数据
 */

public class NotificationData extends ApiResponseMsgData {
    private List<NotificationBean> pushMessageList;
    public List<NotificationBean> getPushMessageList() {
        return pushMessageList;
    }

    public void setPushMessageList(List<NotificationBean> pushMessageList) {
        this.pushMessageList = pushMessageList;
    }
}
