/*
 * Data bean pairing a tplId string with a list of MaterialSubDataList entries. It has plain
 * getters and setters with no checks, and both fields are null until set.
 */
package com.pririfen.seller.material.model;

import java.util.ArrayList;

public class MaterialBody {

    private ArrayList<MaterialSubDataList> dataList;
    private String tplId;

    public ArrayList<MaterialSubDataList> getDataList() {
        return dataList;
    }

    public String getTplId() {
        return tplId;
    }

    public void setDataList(ArrayList<MaterialSubDataList> dataList) {
        this.dataList = dataList;
    }

    public void setTplId(String tplId) {
        this.tplId = tplId;
    }
}
