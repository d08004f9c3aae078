/*
 * Callback receiving the goods list each time ConnectGoodsListContent.updata stores one.
 */
package com.pririfen.seller.ui.content;

import com.pririfen.seller.bean.GoodsListBean;

import java.util.List;

public interface IGoodsListOnChange {
    void listOnChange(List<GoodsListBean> list);
}
