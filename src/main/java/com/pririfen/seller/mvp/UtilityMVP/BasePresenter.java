/*
 * Minimal presenter contract with one no-argument entry point, star.
 */
package com.pririfen.seller.mvp.UtilityMVP;

public interface BasePresenter {
    public void star();
}
