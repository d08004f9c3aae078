package com.pririfen.service.videoliveservice.callback;

import android.os.Bundle;

/**
 * 播放器与推流器的事件监听器合集
 */

public interface PlayerEventListener {
    /**
     * 网络状态通知
     */
    void onNetStatus(Bundle bundle);

    /**
     * 播放事件通知
     */
    void onPlayEvent(int event, Bundle param);
}
