/*
 * Holds one page of group member entries as a GroupChatMemberDataList list, along with the more
 * and nextPageIndex strings; every accessor stores or returns the field as given, with no parsing,
 * copying or null checks.
 */
package com.pririfen.seller.im.group.bean.member;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

/**
 * 群成员数据
 */

public class GroupChatMemberData extends ApiResponseMsgData {
    private List<GroupChatMemberDataList> dataList;
    private String more;
    private String nextPageIndex;

    public List<GroupChatMemberDataList> getDataList() {
        return dataList;
    }

    public String getMore() {
        return more;
    }

    public String getNextPageIndex() {
        return nextPageIndex;
    }

    public void setDataList(List<GroupChatMemberDataList> dataList) {
        this.dataList = dataList;
    }

    public void setMore(String more) {
        this.more = more;
    }

    public void setNextPageIndex(String nextPageIndex) {
        this.nextPageIndex = nextPageIndex;
    }
}
