/*
 * Contract for loading extra values; since it returns nothing, implementers keep them.
 */
package com.pririfen.seller.interfaces;

public interface ICanGetExtras {
     void getExtraValues();
}
