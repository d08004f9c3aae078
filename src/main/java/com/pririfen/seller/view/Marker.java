/*
 * Empty interface with no methods; it only gives implementing types a shared type.
 */
package com.pririfen.seller.view;

public interface Marker {
}
