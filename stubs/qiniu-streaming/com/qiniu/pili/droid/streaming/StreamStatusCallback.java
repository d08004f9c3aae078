// Stand-in for Qiniu PLDroid streaming's StreamStatusCallback (bitrate and frame-rate reports).
package com.qiniu.pili.droid.streaming;

public interface StreamStatusCallback {
    void notifyStreamStatusChanged(StreamingProfile.StreamStatus status);
}
