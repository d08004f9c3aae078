/*
 * Binds the generic ApiResponse payload type to VLiveUsersData and leaves the class body empty.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class VLiveUsersReceive extends ApiResponse<VLiveUsersData> {

}
