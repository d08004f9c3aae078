/*
 * Response envelope: a Bean subclass whose only added field, data, holds a BonusGoodsData list
 * wrapper.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class BonusGoodsListBean extends Bean {
    private BonusGoodsData data;

    public BonusGoodsData getData() {
        return data;
    }

    public void setData(BonusGoodsData data) {
        this.data = data;
    }
}
