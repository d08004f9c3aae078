/*
 * Declares one callback, solveClick, that takes an int position.
 */
package com.pririfen.seller.interfaces;

/**
 * desc: 定义了IGoodsRemove接口
 */
public interface IGoodsRemove {
    void solveClick(int position);
}
