package com.pririfen.seller.bean;

public class ListBean {
    private String action;
    private String version;

    public String getAction() {
        return action;
    }

    public String getVersion() {
        return version;
    }
}
