/*
 * Payload of the update response: a list of AppUpdateResponseListData entries.
 */
package com.pririfen.seller.httpV3.model.appUpdate;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class AppUpdateResponseData extends ApiResponseMsgData {
    private List<AppUpdateResponseListData> list;

    /**
     * Returns the stored reference itself. It is null when nothing has set the list.
     */
    public List<AppUpdateResponseListData> getList() {
        return list;
    }

    public void setList(List<AppUpdateResponseListData> list) {
        this.list = list;
    }
}
