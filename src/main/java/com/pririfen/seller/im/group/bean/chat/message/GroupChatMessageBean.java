package com.pririfen.seller.im.group.bean.chat.message;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 群消息
 */
public class GroupChatMessageBean extends ApiResponse<GroupChatMessageBeanData> {
}
