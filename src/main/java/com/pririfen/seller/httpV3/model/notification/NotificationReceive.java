package com.pririfen.seller.httpV3.model.notification;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.profile.notification.bean.NotificationData;

/**
 * 通知服务的接收对象
 */

public class NotificationReceive extends ApiResponse<NotificationData> {
}
