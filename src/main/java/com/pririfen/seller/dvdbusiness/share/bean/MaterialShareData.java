package com.pririfen.seller.dvdbusiness.share.bean;

import java.util.List;

public class MaterialShareData {
    private String pageId;
    private String actionType;
    private List<String> bigImageArray;
    private String link;
    private String title;
    private String desc;
    private String imageUrl;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBigImageArray(List<String> bigImageArray) {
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

    public String getPageId() {
        return pageId;
    }

    public String getActionType() {
        return actionType;
    }

    public List<String> getBigImageArray() {
        return bigImageArray;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
