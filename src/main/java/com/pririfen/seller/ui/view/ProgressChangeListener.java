/*
 * Single-method callback receiving an int progress value and its limit.
 */
package com.pririfen.seller.ui.view;

public interface ProgressChangeListener {
    void onProgressChange(int progress, int limit);
}
