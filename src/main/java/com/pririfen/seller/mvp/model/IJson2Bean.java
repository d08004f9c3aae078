package com.pririfen.seller.mvp.model;

/**
 * 解析网络json数据工具类
 *
 * @param <T> 数据类型
 */
public interface IJson2Bean<T> {
    /**
     * Returns the parsed object. A null result makes DefaultCallHttp report failure.
     */
    T fromJson(String json, Class<T> clz);
}
