/*
 * Holds a list of CommentDataListBean items; dataList stays null until setDataList is called.
 */
package com.pririfen.seller.httpV3.model.bookstore;

import java.util.List;

public class CommentInfo {
    private List<CommentDataListBean> dataList;

    public List<CommentDataListBean> getDataList() {
        return dataList;
    }

    public void setDataList(List<CommentDataListBean> dataList) {
        this.dataList = dataList;
    }
}
