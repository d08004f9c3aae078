/*
 * Holds a list of BonusGoods; the getter returns the stored list itself, unset meaning null.
 */
package com.pririfen.seller.video.model.bean;

import java.util.List;

public class BonusGoodsData {
    private List<BonusGoods> list;

    public List<BonusGoods> getList() {
        return list;
    }

    public void setList(List<BonusGoods> list) {
        this.list = list;
    }
}
