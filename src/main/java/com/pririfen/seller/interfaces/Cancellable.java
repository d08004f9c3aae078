/*
 * Single-method contract for anything that can be stopped through cancel.
 */
package com.pririfen.seller.interfaces;

public interface Cancellable {
    void cancel();
}
