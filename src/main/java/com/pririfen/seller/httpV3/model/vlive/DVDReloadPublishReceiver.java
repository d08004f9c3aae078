/*
 * Response wrapper that types the ApiResponse payload as DVDValueData.
 */
package com.pririfen.seller.httpV3.model.vlive;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class DVDReloadPublishReceiver extends ApiResponse<DVDValueData>{
}
