/*
 * Callback that delivers a string key together with an int value through onResult.
 */
package com.pririfen.seller.interfaces;

/**
 * 键值对
 */
public interface PairCallback {
    void onResult(String key, int value);
}
