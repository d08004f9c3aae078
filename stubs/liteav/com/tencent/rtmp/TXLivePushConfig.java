// Stand-in for Tencent LiteAV's TXLivePushConfig: encoder and camera settings, accepted and unused (no encoder here).
package com.tencent.rtmp;

public class TXLivePushConfig {
    public void setFrontCamera(boolean front) {
    }

    public void setAutoAdjustBitrate(boolean enabled) {
    }

    public void setMaxVideoBitrate(int kbps) {
    }

    public void setMinVideoBitrate(int kbps) {
    }

    public void setVideoBitrate(int kbps) {
    }

    public void setTouchFocus(boolean enabled) {
    }

    public void setHardwareAcceleration(int mode) {
    }

    public void setHardwareAcceleration(boolean hardware) {
    }
}
