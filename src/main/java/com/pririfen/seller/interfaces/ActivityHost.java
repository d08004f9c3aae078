/*
 * A marker interface: it declares no methods of its own.
 */
package com.pririfen.seller.interfaces;

public interface ActivityHost {
}
