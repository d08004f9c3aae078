/*
 * Is a generic single-method callback that receives one value of type T.
 */
package com.pririfen.seller.interfaces;

/**
 *  减少重复代码,接受数据类型T
 */
public interface IReciver<T> {
    void onRecive(T t);
}
