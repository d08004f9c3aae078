/*
 * Typed response whose data payload is IdCardCheckData.
 */
package com.pririfen.seller.httpV3.model.idcard;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class IdCardCheckBean extends ApiResponse<IdCardCheckData> {
}
