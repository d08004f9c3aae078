/*
 * Response wrapper that types the ApiResponse payload as DVDUserDetailData.
 */
package com.pririfen.seller.httpV3.model.user;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDUserDetailReceive extends ApiResponse<DVDUserDetailData> {
}
