/*
 * Status codes for a playback cycle: pause and resume, connection states, buffering start and end,
 * start and completion.
 */
package com.pririfen.seller.video.adapter.base;

public interface CycleStatus {
    int STATUS_PAUSE = 1001;
    int STATUS_RESUME = 1000;
    int STATUS_CONNECTING = 1;
    int STATUS_RE_CONNECTING = 3;
    int STATUS_CONNECTED = 2;
    int STATUS_DIS_CONNECT = 4;

    /**
     * 缓冲
     */
    int STATUS_BUFFERING_START = 20000;
    int STATUS_BUFFERING_END = 20001;

    int STATUS_START = 30001;
    int STATUS_COMPLETE = 40001;

}
