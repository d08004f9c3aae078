package com.pririfen.seller.im.group.bean.setting;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 群聊设置
 */

public class GroupChatSetBean extends ApiResponse<GroupChatSetData> {
}
