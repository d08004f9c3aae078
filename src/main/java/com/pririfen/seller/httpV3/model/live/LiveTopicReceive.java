/*
 * Typed response whose data payload is LiveTopicData.
 */
package com.pririfen.seller.httpV3.model.live;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class LiveTopicReceive extends ApiResponse<LiveTopicData> {
}
