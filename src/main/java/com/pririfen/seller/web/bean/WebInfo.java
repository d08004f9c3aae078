/*
 * Plain bean holding three client strings, the app version, the network and the dvdsid value, each
 * with its own getter and setter; it fills the info part of WebInfoBean.
 */
package com.pririfen.seller.web.bean;

public class WebInfo {
    private String appVersion;
    private String network;
    private String dvdsid;

    public String getAppVersion() {
        return appVersion;
    }

    public String getDvdsid() {
        return dvdsid;
    }

    public String getNetwork() {
        return network;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setDvdsid(String dvdsid) {
        this.dvdsid = dvdsid;
    }

    public void setNetwork(String network) {
        this.network = network;
    }
}
