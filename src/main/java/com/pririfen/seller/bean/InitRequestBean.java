/*
 * A response whose data holds a list of ListBean entries; Data has only a getter, so the list is
 * filled by deserialization.
 */
package com.pririfen.seller.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import java.util.List;

public class InitRequestBean extends ApiResponse<InitRequestBean.Data> {
    public static class Data {
        private List<ListBean> list;

        public List<ListBean> getList() {
            return list;
        }
    }
}
