/*
 * Write-only holder of share parameters: page id, action type, a list of big image addresses,
 * link, title, description and image address. It has setters and no getters, so nothing in the
 * class reads the values back.
 */
package com.pririfen.seller.dvdbusiness.share.bean;

import java.util.ArrayList;

public class MaterialShareData {
    private String pageId;
    private String actionType;
    private ArrayList<String> bigImageArray;
    private String link;
    private String title;
    private String desc;
    private String imageUrl;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    /**
     * Stores the caller's list reference as given, so later changes the caller makes to that list
     * show through here.
     */
    public void setBigImageArray(ArrayList<String> bigImageArray) {
        this.bigImageArray = bigImageArray;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
