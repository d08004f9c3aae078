package com.pririfen.seller.dvdbusiness.share.bean;

import java.util.ArrayList;

public class MaterialShareData {
    private String pageId;
    private String actionType;
    private ArrayList<String> bigImageArray;

    public void setActionType(String actionType) {
        this.actionType = actionType;
    }

    public void setBigImageArray(ArrayList<String> bigImageArray) {
        this.bigImageArray = bigImageArray;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }
}
