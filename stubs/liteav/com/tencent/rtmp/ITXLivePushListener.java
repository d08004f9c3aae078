// Stand-in for Tencent LiteAV's ITXLivePushListener: the pusher's event and network-status callbacks.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePushListener {
    void onPushEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
