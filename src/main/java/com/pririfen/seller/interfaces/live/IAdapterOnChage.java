/*
 * Declares one no-argument callback that signals a change in adapter data.
 */
package com.pririfen.seller.interfaces.live;

public interface IAdapterOnChage {
    void adapterDataOnChage();
}
