package com.pririfen.seller.mvp.model;

import com.pririfen.seller.http.RequestParams;

/**
 * 封装网络数据请求
 * T 请求结果类型
 */
public interface IGetHttpData<T> {
    /**
     * 获取网络数据
     * @param params 访问参数
     * @param listener 回调
     */
    void getData(RequestParams params,OnHttpDataListener<T> listener);
}
