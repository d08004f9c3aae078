package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;

/**
 * 书城消息
 */
public class BookStoreMessageResponse extends ApiResponse<BookStoreMessageData> {
}
