/*
 * Typed API response whose message data is carried as AdvertisementData.
 */
package com.pririfen.seller.pay.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class AdvertisementBean extends ApiResponse<AdvertisementData>{


}
