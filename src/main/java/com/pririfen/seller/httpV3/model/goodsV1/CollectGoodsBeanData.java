/*
 * Wraps a list of CollectGoodsDataListBean entries; getList hands back the stored reference
 * itself, which is null until setList runs.
 */
package com.pririfen.seller.httpV3.model.goodsV1;

import java.util.List;

public class CollectGoodsBeanData {
    private List<CollectGoodsDataListBean> list;

    public List<CollectGoodsDataListBean> getList() {
        return list;
    }

    public void setList(List<CollectGoodsDataListBean> list) {
        this.list = list;
    }
}
