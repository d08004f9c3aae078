// Stand-in for Tencent LiteAV's TXVodPlayConfig: request headers (handed on to MediaPlayer); no download cache here.
package com.tencent.rtmp;

import java.util.Map;

public class TXVodPlayConfig {
    Map<String, String> headers;

    public void setHeaders(Map<String, String> headers) {
        this.headers = headers;
    }

    public void setCacheFolderPath(String path) {
    }
}
