/*
 * Response envelope whose payload is the FeedData of a single post.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class FeedDetailReceive extends ApiResponse<FeedData> {
}
