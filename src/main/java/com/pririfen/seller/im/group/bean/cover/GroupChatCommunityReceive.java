/*
 * Typed response whose data is a GroupChatCommunityDataBean.
 */
package com.pririfen.seller.im.group.bean.cover;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class GroupChatCommunityReceive extends ApiResponse<GroupChatCommunityDataBean> {
}
