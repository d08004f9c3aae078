/*
 * Read-only filter group: a parent id and name over a list of FilterChild entries; getSonList
 * returns the stored list itself, which is null if it was never filled.
 */
package com.pririfen.seller.httpV3.model.home;

import com.pririfen.seller.bean.user.FilterChild;
import java.util.List;

public class SearhcFilterListData {
    private String parentName;
    private List<FilterChild> sonList;
    private String parentId;

    public String getParentName() {
        return parentName;
    }

    public List<FilterChild> getSonList() {
        return sonList;
    }

    public String getParentId() {
        return parentId;
    }
}
