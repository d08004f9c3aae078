/*
 * Typed response whose data payload is GiftData; it adds nothing else.
 */
package com.pririfen.seller.httpV3.model.home;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class GiftBean extends ApiResponse<GiftData> {
}
