// Stand-in for Lebo Lelink's LelinkPlayerInfo: what to cast (media type and URL); never sent, as no receiver exists.
package com.hpplay.sdk.source.api;

public class LelinkPlayerInfo {
    public void setType(int type) {
    }

    public void setUrl(String url) {
    }
}
