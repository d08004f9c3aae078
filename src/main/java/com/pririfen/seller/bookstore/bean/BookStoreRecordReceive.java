/*
 * Response model for the user's record list: ApiResponse wraps a Data payload holding
 * BookStoreActData entries, the same entry type the activity list response uses.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

/**
 * 书城用户记录列表
 */
public class BookStoreRecordReceive extends ApiResponse<BookStoreRecordReceive.Data> {

    public static class Data extends ApiResponseMsgData {
        //记录列表
        private List<BookStoreActData> list;

        public List<BookStoreActData> getList() {
            return list;
        }

        public void setList(List<BookStoreActData> list) {
            this.list = list;
        }
    }
}
