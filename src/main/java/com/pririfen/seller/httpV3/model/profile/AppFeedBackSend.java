/*
 * Request object with feedback content and contact strings, stored as given with no length or
 * format check and null until set; the URL suffix goes to ApiRequest.
 */
package com.pririfen.seller.httpV3.model.profile;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class AppFeedBackSend extends ApiRequest {
    public AppFeedBackSend(String urlSuffix) {
        super(urlSuffix);
    }

    private String content;
    private String contact;

    public void setContent(String content) {
        this.content = content;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getContent() {
        return content;
    }

    public String getContact() {
        return contact;
    }
}
