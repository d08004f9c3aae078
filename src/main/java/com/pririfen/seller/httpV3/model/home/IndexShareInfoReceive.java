package com.pririfen.seller.httpV3.model.home;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * Typed response carrying IndexShareInfoData as its data payload.
 */
public class IndexShareInfoReceive extends ApiResponse<IndexShareInfoData> {
}
