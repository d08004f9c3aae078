/*
 * Request type that only hands its method string to the ApiRequest constructor and adds no fields
 * of its own.
 */
package com.pririfen.seller.httpV3.model.bookstore;

import com.pririfen.seller.httpV3.model.ApiRequest;

/**
 * 书店首页数据获取转发
 */
public class BookStoreIndexSend extends ApiRequest {
    public BookStoreIndexSend(String method) {
        super(method);
    }
}
