/*
 * Empty subclass of ApiResponseMsgData that adds no fields of its own.
 */
package com.pririfen.seller.im.group.bean.chat.message;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class GroupChatMessageBeanData extends ApiResponseMsgData {
}
