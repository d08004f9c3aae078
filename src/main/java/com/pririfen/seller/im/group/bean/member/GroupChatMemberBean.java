package com.pririfen.seller.im.group.bean.member;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 群聊成员
 */

public class GroupChatMemberBean extends ApiResponse<GroupChatMemberData> {
}
