/*
 * Data bean holding one list of MaterialDataList entries. The getter returns the stored list
 * itself, which is null until set.
 */
package com.pririfen.seller.material.model;

import java.util.ArrayList;

public class MaterialFeedList {

    private ArrayList<MaterialDataList> dataList;

    public ArrayList<MaterialDataList> getDataList() {
        return dataList;
    }

    public void setDataList(ArrayList<MaterialDataList> dataList) {
        this.dataList = dataList;
    }
}
