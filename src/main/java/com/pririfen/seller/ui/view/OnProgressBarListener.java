package com.pririfen.seller.ui.view;

public interface OnProgressBarListener {
    /**
     * onProgressChange
     * @param current current Progress
     * @param max max Progress
     */
    void onProgressChange(int current, int max);
}
