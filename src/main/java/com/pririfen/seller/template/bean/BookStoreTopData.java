/*
 * Read-only list of top entries plus a total count, kept as a string.
 */
package com.pririfen.seller.template.bean;

import java.util.List;

public class BookStoreTopData {
    private List<BookStoreTopListBean> dataList;
    private String totalNum;

    public List<BookStoreTopListBean> getDataList() {
        return dataList;
    }

    public String getTotalNum() {
        return totalNum;
    }
}
