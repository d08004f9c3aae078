package com.pririfen.seller.mvp.model;

import com.pririfen.seller.http.RequestParams;

/**
 * 网络解析
 *
 * @param <T> 泛型为解析数据类型
 */
public interface ICallHttp<T> {
    /**
     * 网络回调
     *
     * @param params    请求参数
     * @param urlAction URL
     * @param listener  数据回调
     */
    void onCall(RequestParams params, String urlAction, OnHttpDataListener<T> listener);
}
