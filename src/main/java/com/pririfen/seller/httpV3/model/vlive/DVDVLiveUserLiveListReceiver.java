/*
 * Response wrapper that types the ApiResponse payload as DVDVLiveUserListData.
 */
package com.pririfen.seller.httpV3.model.vlive;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDVLiveUserLiveListReceiver extends ApiResponse<DVDVLiveUserListData> {
}
