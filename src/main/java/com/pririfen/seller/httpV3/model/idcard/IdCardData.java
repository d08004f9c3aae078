/*
 * Response data extending ApiResponseMsgData with a dataList of IdCardDataList items. The list is
 * stored by reference and stays null until set.
 */
package com.pririfen.seller.httpV3.model.idcard;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class IdCardData extends ApiResponseMsgData {
    private List<IdCardDataList> dataList;

    public List<IdCardDataList> getDataList() {
        return dataList;
    }

    public void setDataList(List<IdCardDataList> dataList) {
        this.dataList = dataList;
    }
}
