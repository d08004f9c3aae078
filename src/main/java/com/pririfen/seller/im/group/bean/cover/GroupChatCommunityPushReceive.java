package com.pririfen.seller.im.group.bean.cover;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 群推送的结果：剩余等待时间与提示语
 */
public class GroupChatCommunityPushReceive extends ApiResponse<GroupChatCommunityPushRuleDataBean> {
}
