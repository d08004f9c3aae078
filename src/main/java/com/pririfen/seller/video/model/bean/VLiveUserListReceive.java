/*
 * Binds the generic ApiResponse payload type to VLiveUserListData, a different class from
 * VLiveUsersData.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class VLiveUserListReceive extends ApiResponse<VLiveUserListData> {
}
