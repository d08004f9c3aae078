/*
 * Callback that receives a selected position as an int through onSelect.
 */
package com.pririfen.seller.interfaces;

public interface IntCallback {
    void onSelect(int position);
}
