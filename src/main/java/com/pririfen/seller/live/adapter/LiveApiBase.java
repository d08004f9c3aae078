/*
 * Declares an empty abstract base type with no members in this package.
 */
package com.pririfen.seller.live.adapter;

public abstract class LiveApiBase {
}
