/*
 * Callback that takes a target location string and an integer type code.
 */
package com.pririfen.seller.interfaces;

public interface IJSBridgeCallBack {
    void receiverH5Back(String targetLocation, int type);
}
