/*
 * Binds the generic ApiResponse payload type to VLiveOwnerBonusData and leaves the class body
 * empty.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class VLiveOwnerBonusReceive extends ApiResponse<VLiveOwnerBonusData> {

}
