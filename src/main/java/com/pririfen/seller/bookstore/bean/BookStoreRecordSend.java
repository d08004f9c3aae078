/*
 * Request parameters for a record call: act id, text, image uri and record id as strings, with the
 * url handed to ApiRequest.
 */
package com.pririfen.seller.bookstore.bean;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class BookStoreRecordSend extends ApiRequest {
    private String actId;
    private String content;
    /**
     * imgUri is a single string; this class does not split or check it.
     */
    private String imgUri;
    private String id;

    public BookStoreRecordSend(String url) {
        super(url);
    }

    public String getActId() {
        return actId;
    }

    public String getContent() {
        return content;
    }

    public String getId() {
        return id;
    }

    public String getImgUri() {
        return imgUri;
    }

    public void setActId(String actId) {
        this.actId = actId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImgUri(String imgUri) {
        this.imgUri = imgUri;
    }
}
