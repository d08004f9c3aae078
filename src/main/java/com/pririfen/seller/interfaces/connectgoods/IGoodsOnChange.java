/*
 * Callback that receives a changed goods entry as a GoodsListBean.
 */
package com.pririfen.seller.interfaces.connectgoods;

import com.pririfen.seller.bean.GoodsListBean;

public interface IGoodsOnChange {
    void goodsOnChange(GoodsListBean bean);
}
