/*
 * Holds one read-only int result, value, which reads 0 when unset.
 */
package com.pririfen.seller.httpV3.model.vlive.apply;

public class DVDApplyAnchorData {
    private int value;

    public int getValue() {
        return value;
    }
}
