/*
 * Holds a list of MyBonus entries; getter and setter pass the reference through unchanged.
 */
package com.pririfen.seller.video.model.bean;

import java.util.List;

public class MyBonusData {
    private List<MyBonus> list;

    public List<MyBonus> getList() {
        return list;
    }

    public void setList(List<MyBonus> list) {
        this.list = list;
    }
}
