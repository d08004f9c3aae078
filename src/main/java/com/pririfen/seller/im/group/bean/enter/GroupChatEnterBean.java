package com.pririfen.seller.im.group.bean.enter;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 进入群聊响应
 */

public class GroupChatEnterBean extends ApiResponse<GroupChatEnterData> {
}
