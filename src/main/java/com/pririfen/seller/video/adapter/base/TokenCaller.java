package com.pririfen.seller.video.adapter.base;

import android.support.annotation.NonNull;

import com.pririfen.seller.video.adapter.DVDZBOperationCallBack;

public interface TokenCaller<T> {
    /**
     * 获取最大尝试次数
     *
     * @return 最大尝试次数
     */
    int getMaxTimes();

    /**
     * 设置最大尝试次数
     *
     * @param times
     */
    void setMaxTimes(int times);

    /**
     * 获取当前尝试次数
     *
     * @return 当前次数
     */
    int getTimes();

    /**
     * 设置当前尝试次数
     *
     * @param times
     */
    void setTimes(int times);

    /**
     * 获取token
     *
     * @return token
     */
    T getToken();

    /**
     * 刷新token
     */
    void refreshToken(@NonNull DVDZBOperationCallBack callBack);
}
