// Stand-in for Tencent LiteAV's TXLivePlayConfig: cache-time settings, accepted and unused (MediaPlayer buffers itself).
package com.tencent.rtmp;

public class TXLivePlayConfig {
    public void setAutoAdjustCacheTime(boolean enabled) {
    }

    public void setMinAutoAdjustCacheTime(float seconds) {
    }

    public void setMaxAutoAdjustCacheTime(float seconds) {
    }
}
