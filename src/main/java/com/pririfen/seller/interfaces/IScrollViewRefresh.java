/*
 * Single-method hook that asks an implementer to refresh a scroll view.
 */
package com.pririfen.seller.interfaces;

public interface IScrollViewRefresh {
    void scrollViewRefresh();
}
