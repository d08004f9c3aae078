/*
 * Response envelope whose payload is a single FeedData, like FeedDetailReceive.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class FreshDetailBean extends ApiResponse<FeedData> {
}
