/*
 * Mutable holder pairing a name with offset, start and length integers.
 */
package com.pririfen.seller.adapter2;

public class SourceBlock {
    public int offset;
    public int start;
    public int length;
    public String name;

    public SourceBlock() {
    }

    public SourceBlock(String name) {
        this.name = name;
    }
}
