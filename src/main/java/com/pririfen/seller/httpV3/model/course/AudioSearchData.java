package com.pririfen.seller.httpV3.model.course;

import java.util.List;

public class AudioSearchData {
    private List<AudioSearchDataListBean> dataList;

    public List<AudioSearchDataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<AudioSearchDataListBean> dataList) {
        this.dataList = dataList;
    }
}
