/*
 * Response envelope whose payload is an AdviserAd, marked with the KeepBean annotation.
 */
package com.pririfen.seller.httpV3.model.adviser;

import com.pririfen.common.dvdhttp.bean.KeepBean;
import com.pririfen.seller.advertisement.AdviserAd;
import com.pririfen.seller.httpV3.model.ApiResponse;

@KeepBean
public class DVDAdviserReceive extends ApiResponse<AdviserAd>{
	
}
