package com.pririfen.seller.httpV3.model.appUpdate;

/**
 * The result of an update check: major and minor version strings, content text, a page URL, a
 * download URL and whether the update is forced. All of these are read-only.
 */
public class AppUpdateNewCheckData {
    private String majorVersion;
    private String minorVersion;
    private String content;
    private String url;
    private String downloadUrl;
    private boolean forced;

    public String getMajorVersion() {
        return majorVersion;
    }

    public String getMinorVersion() {
        return minorVersion;
    }

    public String getContent() {
        return content;
    }

    public String getUrl() {
        return url;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    /**
     * False when the field is absent, since a boolean field defaults to false.
     */
    public boolean isForced() {
        return forced;
    }
}
