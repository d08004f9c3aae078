/*
 * Declares one callback that is handed the addrid string of an address.
 */
package com.pririfen.seller.interfaces;

/**
 * desc   :结算界面,用户切换收获地址
 */
public interface IAddressOnChange {
    void addressOnChange(String addrid);
}
