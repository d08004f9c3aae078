/*
 * Response type whose data payload is typed as CommentSuccessData, adding no members.
 */
package com.pririfen.seller.httpV3.model.bookstore;

import com.pririfen.seller.httpV3.model.ApiResponse;

public class CommentResponse extends ApiResponse<CommentSuccessData> {
}
