/*
 * Typed response whose data is a GroupChatCommunityPushRuleDataBean; it adds nothing to
 * ApiResponse.
 */
package com.pririfen.seller.im.group.bean.cover;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class GroupChatCommunityPushRuleReceive extends ApiResponse<GroupChatCommunityPushRuleDataBean> {
}
