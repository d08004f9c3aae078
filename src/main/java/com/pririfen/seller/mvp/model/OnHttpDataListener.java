package com.pririfen.seller.mvp.model;

/**
 * 给Mode层数据用的
 * 数据带上对应泛型
 * @param <T> 数据类型
 */
public interface OnHttpDataListener<T> {
    /**
     * 成功
     * @param data 解析后的数据
     */
    void onSuccess(T data);

    /**
     * 失败
     * @param errorMsg 错误日志
     */
    void onFailure(String errorMsg);
}
