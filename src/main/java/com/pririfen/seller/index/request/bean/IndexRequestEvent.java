/*
 * Reports the result of the index data request as one success flag.
 */
package com.pririfen.seller.index.request.bean;

/**
 * Describe: 请求数据 返回  事件
 */
public class IndexRequestEvent {

    /**
     * 请求是否成功
     */
    private boolean requestSuccess;


    public void setRequestSuccess(boolean requestSuccess) {
        this.requestSuccess = requestSuccess;
    }
}
