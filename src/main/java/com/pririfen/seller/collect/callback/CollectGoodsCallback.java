/*
 * Callback that takes a list of CollectGoodsDataListBean items.
 */
package com.pririfen.seller.collect.callback;

import com.pririfen.seller.httpV3.model.goodsV1.CollectGoodsDataListBean;

import java.util.List;

public interface CollectGoodsCallback {
    void onGoodsCollected(List<CollectGoodsDataListBean> list);
}
