// Stand-in for Lebo Lelink's ILelinkServiceManager: searching for cast receivers.
package com.hpplay.sdk.source.browse.api;

public interface ILelinkServiceManager {
    void setOnBrowseListener(IBrowseListener listener);

    void browse(int type);

    void stopBrowse();
}
