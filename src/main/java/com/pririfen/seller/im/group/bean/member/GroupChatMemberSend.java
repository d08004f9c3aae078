/*
 * Paged request for group members: community id, page index, page size and data_version, all
 * strings, beside the URL given to ApiRequest.
 */
package com.pririfen.seller.im.group.bean.member;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class GroupChatMemberSend extends ApiRequest {
    private String communityId;
    /**
     * Paging values are text, so convert numbers first: page 2 with size 20 is set as "2" and
     * "20", that is String.valueOf(2) and String.valueOf(20).
     */
    private String pageIndex;
    private String pageSize;
    private String data_version;

    public GroupChatMemberSend(String url) {
        super(url);
    }

    public String getCommunityId() {
        return communityId;
    }

    public String getData_version() {
        return data_version;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public void setCommunityId(String communityId) {
        this.communityId = communityId;
    }

    public void setData_version(String data_version) {
        this.data_version = data_version;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }
}
