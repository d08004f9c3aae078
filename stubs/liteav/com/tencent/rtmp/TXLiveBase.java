// Stand-in for Tencent LiteAV's TXLiveBase: there is no native engine here, so no version and no log level.
package com.tencent.rtmp;

public class TXLiveBase {
    public static String getSDKVersionStr() {
        return "";
    }

    public static void setLogLevel(int level) {
    }
}
