/*
 * Pairs the text of a comment with its list of ImageBrowserListBean images. Both fields stay null
 * until set, and the accessors do no validation.
 */
package com.pririfen.seller.httpV3.model.shop;

import java.util.List;

public class ServerImageBrowserData {

    private String comment;
    private List<ImageBrowserListBean> comment_img;

    public String getComment() {
        return comment;
    }

    public List<ImageBrowserListBean> getComment_img() {
        return comment_img;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setComment_img(List<ImageBrowserListBean> comment_img) {
        this.comment_img = comment_img;
    }
}
