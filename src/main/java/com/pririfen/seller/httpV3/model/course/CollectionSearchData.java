package com.pririfen.seller.httpV3.model.course;

import java.util.List;

public class CollectionSearchData {
    private List<CollectionSearchDataListBean> dataList;

    public List<CollectionSearchDataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<CollectionSearchDataListBean> dataList) {
        this.dataList = dataList;
    }
}
