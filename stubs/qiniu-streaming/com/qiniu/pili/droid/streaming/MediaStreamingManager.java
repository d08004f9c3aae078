// Stand-in for Qiniu PLDroid streaming's MediaStreamingManager: no camera, encoder or network here. prepare reports
// READY; startStreaming reports CONNECTING then STREAMING; stopStreaming and destroy report SHUTDOWN; switchCamera
// reports CAMERA_SWITCHED. States reach the listener on the main thread.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.Handler;
import android.os.Looper;

import com.qiniu.pili.droid.streaming.widget.AspectFrameLayout;

public class MediaStreamingManager {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private StreamingStateChangedListener stateListener;
    private boolean prepared;
    private boolean streaming;

    public MediaStreamingManager(Context context, AspectFrameLayout layout, GLSurfaceView preview, AVCodecType type) {
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    /**
     * The callback is dropped, so no preview texture or onDrawFrame call ever reaches it, whereas
     * the SDK drives it from its camera preview.
     */
    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
    }

    /**
     * The callback is dropped too, so notifyStreamStatusChanged is never called, whereas the SDK
     * reports stream status at the interval set in StreamStatusConfig.
     */
    public void setStreamStatusCallback(StreamStatusCallback callback) {
    }

    /** The third argument is the SDK's watermark setting; no watermark is drawn here. */
    public boolean prepare(CameraStreamingSetting camera, MicrophoneStreamingSetting microphone, Object watermark,
                           StreamingProfile profile) {
        prepared = true;
        report(StreamingState.READY, null);
        return true;
    }

    public synchronized boolean startStreaming() {
        if (!prepared) {
            return false;
        }
        if (!streaming) {
            streaming = true;
            report(StreamingState.CONNECTING, null);
            report(StreamingState.STREAMING, null);
        }
        return true;
    }

    public synchronized boolean stopStreaming() {
        if (!streaming) {
            return false;
        }
        streaming = false;
        report(StreamingState.SHUTDOWN, null);
        return true;
    }

    public boolean resume() {
        return prepared;
    }

    public void pause() {
    }

    public void destroy() {
        stopStreaming();
        prepared = false;
    }

    public boolean switchCamera() {
        report(StreamingState.CAMERA_SWITCHED, null);
        return true;
    }

    public void updateEncodingType(AVCodecType type) {
    }

    private void report(final StreamingState state, final Object extra) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (stateListener != null) {
                    stateListener.onStateChanged(state, extra);
                }
            }
        });
    }
}
