/*
 * Container type 2 whose labels all come from the parent, apart from one swappable position.
 * setHistory stores a position and entity that getLiveEntity returns in place of the list entry;
 * setLiveEntityList clears that before replacing the list and addLiveEntityList clears it after
 * appending, so a swap never outlives a list change.
 */
package com.pririfen.seller.bean.live;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * 待播直播容器
 */

public class ToLiveContainer extends LiveContainer {
    @Override
    public int getContainerType() {
        return 2;
    }

    public void setHistory(int history, LiveEntity liveEntity) {
        this.history = history;
        this.historyLiveEntity = liveEntity;
    }

    /**
     * With history at -1, no list index matches, so lookups fall through to the list.
     */
    private int history;
    private LiveEntity historyLiveEntity;

    @Nullable
    @Override
    public LiveEntity getLiveEntity(int position) {
        if (position == history) {
            return historyLiveEntity;
        }
        return super.getLiveEntity(position);
    }

    @Override
    protected void setLiveEntityList(List<LiveEntity> list) {
        setHistory(-1, null);
        super.setLiveEntityList(list);
    }

    @Override
    public void addLiveEntityList(@NonNull List<LiveEntity> list) {
        super.addLiveEntityList(list);
        setHistory(-1, null);
    }

    public ToLiveContainer(List<LiveEntity> list, long dataTime) {
        super(list, dataTime);
    }

    @Nullable
    @Override
    public String getStateStr(int position) {
        return super.getStateStr(position);
    }

    @Override
    public String getLiveTimeStr(int position) {
        return super.getLiveTimeStr(position);
    }
}
