// Stand-in for Lebo Lelink's LelinkPlayerInfo: what to cast (media type and URL).
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {
    String url;

    public void setType(int type) {
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
