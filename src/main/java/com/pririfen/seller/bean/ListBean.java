package com.pririfen.seller.bean;

public class ListBean {
    private String action;
    private String version;
    /** The skin list's entries, copied on by name into the skin service's ListBean. */
    private java.util.List<Object> listData;

    public String getAction() {
        return action;
    }

    public String getVersion() {
        return version;
    }
}
