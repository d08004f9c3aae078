/*
 * Holds the banner strip as a list of CourseBannerListData entries.
 */
package com.pririfen.seller.course.model.list;

import com.pririfen.seller.course.bean.list.CourseBannerListData;

import java.util.List;

/**
 * 描述: Banner 条
 */
public class CourseDataBanner {

    /**
     * Starts null rather than empty, so check before iterating.
     */
    private List<CourseBannerListData> dataList;

    public List<CourseBannerListData> getDataList() {
        return dataList;
    }

    public void setDataList(List<CourseBannerListData> dataList) {
        this.dataList = dataList;
    }
}
