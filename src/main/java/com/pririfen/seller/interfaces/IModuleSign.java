/*
 * Accepts a value of type T through sign and returns a non-null String.
 */
package com.pririfen.seller.interfaces;

import android.support.annotation.NonNull;

/**
 * 依附于数据本身的签名
 * 保证数据不会越界，造成异常
 */
public interface IModuleSign<T> {

    void sign(T sign);

    @NonNull
    String getSign();
}
