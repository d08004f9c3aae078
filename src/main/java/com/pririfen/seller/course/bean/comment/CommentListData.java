/*
 * Response payload extending ApiResponseMsgData with a web url and a userWrite string, both
 * read-only here.
 */
package com.pririfen.seller.course.bean.comment;

import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

public class CommentListData extends ApiResponseMsgData {
    private String webUrl;
    private String userWrite;

    public String getWebUrl() {
        return webUrl;
    }

    public String getUserWrite() {
        return userWrite;
    }
}
