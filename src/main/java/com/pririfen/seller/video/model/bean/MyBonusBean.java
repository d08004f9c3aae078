/*
 * Response envelope: a Bean subclass whose only added field, data, holds a MyBonusData.
 */
package com.pririfen.seller.video.model.bean;

import com.pririfen.seller.bean.Bean;

public class MyBonusBean extends Bean {
    private MyBonusData data;

    public MyBonusData getData() {
        return data;
    }

    public void setData(MyBonusData data) {
        this.data = data;
    }
}
