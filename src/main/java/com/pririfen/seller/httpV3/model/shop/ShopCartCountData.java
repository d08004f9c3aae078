/*
 * Holds a single read-only int count, which reads 0 when never set.
 */
package com.pririfen.seller.httpV3.model.shop;

public class ShopCartCountData {
    private int count;

    public int getCount() {
        return count;
    }
}
