/*
 * Callback contract for reporting a changed list of collected goods beans to the listener.
 */
package com.pririfen.seller.ui.RecyclerViewAdapter.Interface;

import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;

import java.util.List;

public interface IOnCollectChange {

    void onCollectChange(List<CollectGoodsDataListBean> goodsListBeen);
}
