// Stand-in for Qiniu PLDroid streaming's StreamingState: the states a session reports to its listener.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    CAMERA_SWITCHED,
    UNKNOWN,
    IOERROR,
    DISCONNECTED,
    NO_NV21_PREVIEW_FORMAT,
    AUDIO_RECORDING_FAIL,
    OPEN_CAMERA_FAIL,
    UNAUTHORIZED_STREAMING_URL,
    INVALID_STREAMING_URL,
    SENDING_BUFFER_EMPTY,
    SENDING_BUFFER_FULL,
    SENDING_BUFFER_HAS_FEW_ITEMS,
    SENDING_BUFFER_HAS_MANY_ITEMS
}
