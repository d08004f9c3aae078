// Stand-in for Tencent LiteAV's TXLivePusher: there is no camera or encoder here; starting a push reports
// 1001 (connected) and 1002 (push begin) to the listener, stopping it reports nothing, as the SDK does.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePusher {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private ITXLivePushListener listener;

    public TXLivePusher(Context context) {
    }

    public void setPushListener(ITXLivePushListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePushConfig config) {
    }

    public void startCameraPreview(TXCloudVideoView view) {
    }

    public void stopCameraPreview(boolean clearLastFrame) {
    }

    public void switchCamera() {
    }

    public boolean setBeautyFilter(int beautyLevel, int whiteningLevel) {
        return true;
    }

    public boolean setBeautyFilter(int style, int beautyLevel, int whiteningLevel, int ruddinessLevel) {
        return true;
    }

    public int startPusher(String url) {
        post(1001);
        post(1002);
        return 0;
    }

    public void stopPusher() {
        handler.removeCallbacksAndMessages(null);
    }

    private void post(final int code) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onPushEvent(code, new Bundle());
                }
            }
        });
    }
}
