/*
 * Response envelope: a Bean subclass whose only added field, data, holds a BonusData.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class BonusBean extends Bean {
    private BonusData data;

    public BonusData getData() {
        return data;
    }

    public void setData(BonusData data) {
        this.data = data;
    }
}
