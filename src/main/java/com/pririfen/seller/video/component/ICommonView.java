package com.pririfen.seller.video.component;

/**
 * Generic callback that hands one extra value back to its caller.
 */
public interface ICommonView<T> {

    /**
     * 用来获取响应的其他参数
     * @param t
     */
    void onCommonCallBack(T t);
}
