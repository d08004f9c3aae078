// Stand-in for AndroidVideoCache's HttpProxyCacheServer: no local caching proxy here, so the player is given the
// original URL and streams it directly.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }

    public void shutdown() {
    }
}
