package com.pririfen.seller.httpV3.model.course;

import java.util.List;

public class CourseSearchResultData {
    private List<CourseSearchResultList> dataList;
    private int nowPage;

    public List<CourseSearchResultList> getDataList() {
        return dataList;
    }

    public void setDataList(List<CourseSearchResultList> dataList) {
        this.dataList = dataList;
    }

    public int getNowPage() {
        return nowPage;
    }
}
