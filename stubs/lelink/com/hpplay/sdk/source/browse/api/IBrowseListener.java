// Stand-in for Lebo Lelink's IBrowseListener: the result of a search for cast receivers (1 = search done).
package com.hpplay.sdk.source.browse.api;

import java.util.List;

public interface IBrowseListener {
    void onBrowse(int resultCode, List<LelinkServiceInfo> list);
}
