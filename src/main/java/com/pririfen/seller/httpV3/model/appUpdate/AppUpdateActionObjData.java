package com.pririfen.seller.httpV3.model.appUpdate;

import java.util.List;

/**
 * Holds an update answer together with app-wide settings. The update part has a download URL, a
 * forced flag, major and minor versions, content text, a page URL and a platform. The settings are
 * a domain list plus string values for home page load time, local check on SSL error, SSL ignoring
 * for API requests and web HTTP DNS. Each field has a setter, so the object can also be filled in
 * locally.
 */
public class AppUpdateActionObjData {
    private String downloadUrl;
    private boolean forced;
    /**
     * Versions are strings, so comparing them needs parsing by the caller, not plain text order.
     */
    private String majorVersion;
    private String minorVersion;
    private String content;
    private String url;
    /**
     * Has a setter but no getter, so code holding this object can set the platform but cannot read
     * it back.
     */
    private int platform;
    /**
     * Stored as given by setDomain, not copied, and null until set or parsed.
     */
    private List<String> domain;
    /**
     * These four settings are all strings, so times and flags arrive as text and callers must
     * parse them. Each may be null when absent.
     */
    private String homePageLoadTime;
    private String localCheckOnSslError;
    private String apiRequestIgnoreSSL;
    private String webHttpDns;

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    /**
     * A boolean getter named get rather than is, unlike isForced in AppUpdateNewCheckData.
     */
    public boolean getForced() {
        return forced;
    }

    public void setForced(boolean forced) {
        this.forced = forced;
    }

    public String getMajorVersion() {
        return majorVersion;
    }

    public void setMajorVersion(String majorVersion) {
        this.majorVersion = majorVersion;
    }

    public String getMinorVersion() {
        return minorVersion;
    }

    public void setMinorVersion(String minorVersion) {
        this.minorVersion = minorVersion;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public List<String> getDomain() {
        return domain;
    }

    public String getHomePageLoadTime() {
        return homePageLoadTime;
    }

    public String getLocalCheckOnSslError() {
        return localCheckOnSslError;
    }

    public String getApiRequestIgnoreSSL() {
        return apiRequestIgnoreSSL;
    }

    public String getWebHttpDns() {
        return webHttpDns;
    }

    public void setDomain(List<String> domain) {
        this.domain = domain;
    }

    public void setHomePageLoadTime(String homePageLoadTime) {
        this.homePageLoadTime = homePageLoadTime;
    }

    public void setLocalCheckOnSslError(String localCheckOnSslError) {
        this.localCheckOnSslError = localCheckOnSslError;
    }

    public void setApiRequestIgnoreSSL(String apiRequestIgnoreSSL) {
        this.apiRequestIgnoreSSL = apiRequestIgnoreSSL;
    }

    public void setWebHttpDns(String webHttpDns) {
        this.webHttpDns = webHttpDns;
    }
}
