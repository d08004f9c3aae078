package com.pririfen.seller.httpV3.model.idcard;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * Response envelope whose data payload is the added card.
 */
public class IdCardAddBean extends ApiResponse<IdCardDataList> {
}
