/*
 * Declares one no-argument callback, addressOnCancel, for its owner to implement.
 */
package com.pririfen.seller.interfaces;

/**
 * desc  : 商品连接器,地址改变情况下,界面响应
 */
public interface IConnectGoodsAddressOnChange {
    void addressOnCancel();
}
