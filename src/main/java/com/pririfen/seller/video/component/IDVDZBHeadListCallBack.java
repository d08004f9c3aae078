/*
 * Single-method callback that delivers a value of type T to its listener.
 */
package com.pririfen.seller.video.component;

public interface IDVDZBHeadListCallBack<T> {
    /** 传递头像列表的信息 */
    void onCallBack(T list);
}
