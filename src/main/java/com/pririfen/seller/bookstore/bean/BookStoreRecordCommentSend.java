/*
 * Request parameters for comment calls on a record: an id, paging, the comment text and a content
 * id, all strings that stay null until their setters run, with the url handed to ApiRequest.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class BookStoreRecordCommentSend extends ApiRequest {
    private String id;
    private String pageIndex;
    private String pageSize;
    /**
     * content is stored as given; no trimming or length limit applies here.
     */
    private String content;
    /**
     * contentId is a field separate from id; setting one leaves the other untouched.
     */
    private String contentId;

    public BookStoreRecordCommentSend(String url) {
        super(url);
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setPageIndex(String pageIndex) {
        this.pageIndex = pageIndex;
    }

    public void setPageSize(String pageSize) {
        this.pageSize = pageSize;
    }

    public String getId() {
        return id;
    }

    public String getPageIndex() {
        return pageIndex;
    }

    public String getPageSize() {
        return pageSize;
    }

    public String getContent() {
        return content;
    }

    public String getContentId() {
        return contentId;
    }
}
