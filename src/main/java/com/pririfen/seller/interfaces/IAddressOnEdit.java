/*
 * Passes the name, mobile, province, city, area and addr strings to one callback.
 */
package com.pririfen.seller.interfaces;

/**
 * 结算界面,用户切换收获地址后，直接跳转到地址编辑界面，直接编辑用户信息
 */
public interface IAddressOnEdit {
    void addressOnEdit(String name, String mobile, String province, String city, String area, String addr);
}
