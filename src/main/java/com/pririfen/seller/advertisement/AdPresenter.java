/*
 * Hooks for starting an ad, skipping it, and opening it.
 */
package com.pririfen.seller.advertisement;

public interface AdPresenter {
    void start();
    void onSkipAd();
    void onAdOpened();
}
