/*
 * Single-method callback whose implementers act when onComplete is invoked.
 */
package com.pririfen.seller.interfaces;

public interface Action {
    void onComplete();
}
