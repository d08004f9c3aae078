// Stand-in for Lebo Lelink's LelinkServiceInfo: a cast receiver found by the stand-in's search.
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private final String name;

    LelinkServiceInfo(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
