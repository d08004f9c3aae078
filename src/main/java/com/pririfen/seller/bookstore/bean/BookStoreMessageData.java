/*
 * Response holding a MessageBean list in dataList, with no setter; null until filled.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class BookStoreMessageData extends ApiResponseMsgData {
    private List<MessageBean> dataList;

    public List<MessageBean> getDataList() {
        return dataList;
    }
}
