package com.pririfen.seller.dvdservice.skinservice.bean;

import java.util.List;

/**
 * Holds a skin list answer: an app version, a version, a URL and the list of ListDataBean entries.
 * Only appVersion can be changed after parsing.
 */
public class ListBean {
    private String appVersion;
    private String version;
    private List<ListDataBean> listData;
    private String url;

    public String getAppVersion() {
        return appVersion;
    }

    public List<ListDataBean> getListData() {
        return listData;
    }

    public String getVersion() {
        return version;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getUrl() {
        return url;
    }
}
