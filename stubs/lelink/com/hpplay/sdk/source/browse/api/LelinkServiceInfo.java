// Stand-in for Lebo Lelink's LelinkServiceInfo: a cast receiver found on the network (none are, here).
package com.hpplay.sdk.source.browse.api;

public class LelinkServiceInfo {
    private String name;

    public String getName() {
        return name;
    }
}
