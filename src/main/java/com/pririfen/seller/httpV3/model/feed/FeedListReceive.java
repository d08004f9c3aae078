/*
 * Response envelope whose payload is a FeedListData page of posts.
 */
package com.pririfen.seller.httpV3.model.feed;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class FeedListReceive extends ApiResponse<FeedListData> {
}
