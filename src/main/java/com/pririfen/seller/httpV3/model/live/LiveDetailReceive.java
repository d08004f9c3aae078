/*
 * Typed response whose data payload is LiveDetailData.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class LiveDetailReceive extends ApiResponse<LiveDetailData> {
}
