/*
 * Response data extending ApiResponseMsgData with one list of IndexShareInfo entries. The list is
 * stored as given and stays null until set.
 */
package com.pririfen.seller.httpV3.model.home;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class IndexShareInfoData extends ApiResponseMsgData {
    private List<IndexShareInfo> list;

    public List<IndexShareInfo> getList() {
        return list;
    }

    public void setList(List<IndexShareInfo> list) {
        this.list = list;
    }
}
