// Stand-in for Tencent LiteAV's ITXLivePlayListener: the live player's event and network-status callbacks.
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
