/*
 * Update-check request body. It carries version strings for static resources, the splash, the
 * bottom icon and constants, an app version to ignore, and one location string. The URL suffix
 * goes to ApiRequest. Every field stays null until its setter runs.
 */
package com.pririfen.seller.httpV3.model.appUpdate;

import com.pririfen.seller.httpV3.model.ApiRequest;

public class AppUpdateSend extends ApiRequest{
    /**
     * This field and splashVersion, bottomIconVersion and constantsVersion share names with four
     * ACTION_ strings in AppUpdateReceive. Adding a new action kind means changing both classes.
     */
    private String staticSourceVersion;
    /**
     * This is a separate string from the four resource versions and is set on its own.
     */
    private String appVersionIgnore;
    /**
     * A single string holds both coordinates. The separator and order are decided by whoever calls
     * the setter.
     */
    private String longitude_latitude;
    private String splashVersion;
    private String bottomIconVersion;
    private String constantsVersion;

    public AppUpdateSend(String urlSuffix) {
        super(urlSuffix);
    }

    public String getStaticSourceVersion() {
        return staticSourceVersion;
    }

    public void setStaticSourceVersion(String staticSourceVersion) {
        this.staticSourceVersion = staticSourceVersion;
    }

    public String getAppVersionIgnore() {
        return appVersionIgnore;
    }

    public void setAppVersionIgnore(String appVersionIgnore) {
        this.appVersionIgnore = appVersionIgnore;
    }

    public String getLongitude_latitude() {
        return longitude_latitude;
    }

    public void setLongitude_latitude(String longitude_latitude) {
        this.longitude_latitude = longitude_latitude;
    }

    public String getSplashVersion() {
        return splashVersion;
    }

    public void setSplashVersion(String splashVersion) {
        this.splashVersion = splashVersion;
    }

    public String getBottomIconVersion() {
        return bottomIconVersion;
    }

    public void setBottomIconVersion(String bottomIconVersion) {
        this.bottomIconVersion = bottomIconVersion;
    }

    public String getConstantsVersion() {
        return constantsVersion;
    }

    public void setConstantsVersion(String constantsVersion) {
        this.constantsVersion = constantsVersion;
    }
}
