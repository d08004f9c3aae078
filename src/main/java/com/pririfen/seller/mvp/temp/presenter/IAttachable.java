/*
 * Contract for holding and releasing one attached object; getAttachments may return null when
 * nothing is attached.
 */
package com.pririfen.seller.mvp.temp.presenter;

import android.support.annotation.Nullable;

public interface IAttachable<T> {
    /**
     * 关联
     */
    void attach(T attachments);

    /**
     * 获取关联者
     */
    @Nullable
    T getAttachments();

    /**
     * 解绑
     */
    void detach();

    /**
     * 是否关联
     */
    boolean isAttached();
}
