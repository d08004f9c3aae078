/*
 * Integer status codes for a live room's state, as listed below.
 */
package com.pririfen.seller.interfaces.live.livestatus;

public interface ILiveRoomCode {
    int LIVECLEAN = 3;//直播间已清空
    int LIVENOTEND = 2;//房间中存在未结束直播
    int LIVERESEE = 4;//到了该回放的时间
}
