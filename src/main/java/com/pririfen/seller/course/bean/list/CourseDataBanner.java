/*
 * Banner section of CourseData that holds CourseBannerListData entries; it extends nothing, and
 * the list stays null until set.
 */
package com.pririfen.seller.course.bean.list;

import java.util.List;

/**
 * 文件描述：Course 中的 banner 部分
 */

public class CourseDataBanner {

    private List<CourseBannerListData> dataList;

    public List<CourseBannerListData> getDataList() {
        return dataList;
    }

    public void setDataList(List<CourseBannerListData> dataList) {
        this.dataList = dataList;
    }
}
