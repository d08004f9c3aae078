/*
 * Live container whose time label reacts to how close each session is to its start, and which can
 * swap one position for a separate entity. setHistory marks that position for getLiveEntity;
 * replacing or appending the list resets the marker to -1.
 */
package com.pririfen.seller.bean.live;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.util.BnDateUtils;

import java.util.List;

/**
 * 亮点直播容器
 */

public class HotLiveContainer extends LiveContainer {
	private int history;
	private long minTimeFromStar = -24 * 60 * 60;
	private LiveEntity historyLiveEntity;

	public HotLiveContainer(List<LiveEntity> list, long dateTime) {
		super(list, dateTime);
	}

	@Override
	public int getContainerType() {
		// This container has no type code: every call throws IllegalArgumentException.
		throw new IllegalArgumentException();
	}

	public void setHistory(int history, LiveEntity liveEntity) {
		this.history = history;
		this.historyLiveEntity = liveEntity;
	}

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


	@Nullable
	@Override
	public String getStateStr(int position) {
		return super.getStateStr(position);
	}

	@Nullable
	@Override
	public String getLiveTimeStr(int position) {
		// With dataTime 100: start 1000 gives delta 900, at most 30*60, so the result is the
		// prefix plus timeRemains(100, 1000); start 5000 gets the prefix and the parent text; a
		// delta from 0 down to just above -86400 gets the running prefix and timeRemains(start,
		// now); older starts get the parent text alone.
		LiveEntity liveEntity = getLiveEntity(position);
		long liveTime = liveEntity.getStartTime();
		long nowTime = getDataTime();
		long deltaTime = liveTime - nowTime;
		String prefix = "", sample = null;
		if (deltaTime > 0) {
			prefix = "即将开始 ";
			if (deltaTime <= 30 * 60) {
				sample = BnDateUtils.timeRemains(nowTime, liveTime);
			}
		} else if (deltaTime > minTimeFromStar) {
			sample = BnDateUtils.timeRemains(liveTime, nowTime);
			prefix = "直播进行中 ";
		}
		return prefix + (sample != null ? sample : super.getLiveTimeStr(position));
	}
}
