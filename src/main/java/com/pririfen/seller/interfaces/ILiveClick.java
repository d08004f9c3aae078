/*
 * Click callback that passes a single integer flag to its implementer.
 */
package com.pririfen.seller.interfaces;

public interface ILiveClick {
    public void onLiveClick(int flag);
}
