/*
 * Response wrapper that types the ApiResponse payload as InviteListData.
 */
package com.pririfen.seller.httpV3.model.shop;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class InviteListReceive extends ApiResponse<InviteListData>{
}
