/*
 * Callback that ConnectGoodsListContent.checkFinish fires when one is registered.
 */
package com.pririfen.seller.ui.content;

public interface IOnChangeFinish {
    void onChangeFinish();
}
