/*
 * Response model for the list of activities a user has kept up with: ApiResponse wraps a Data
 * payload that holds the activity status text, the status code and a list of BookStoreActData
 * entries.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

/**
 * 坚持过的活动字段
 */
public class BookStoreActListReceive extends ApiResponse<BookStoreActListReceive.Data> {

    public static class Data extends ApiResponseMsgData {
        //活动状态描述
        private String actMsg;
        //活动状态 2：表示关闭 1：表示开启
        private String actStatus;
        /**
         * Stays null unless setList is called, so readers must handle a missing list.
         */
        private List<BookStoreActData> list;

        public String getActMsg() {
            return actMsg;
        }

        public String getActStatus() {
            return actStatus;
        }

        public List<BookStoreActData> getList() {
            return list;
        }

        public void setActMsg(String actMsg) {
            this.actMsg = actMsg;
        }

        public void setActStatus(String actStatus) {
            this.actStatus = actStatus;
        }

        public void setList(List<BookStoreActData> list) {
            this.list = list;
        }
    }
}
