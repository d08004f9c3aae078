/*
 * Container type 3 whose state label shows "整理中" for entries with status 3 and otherwise defers to
 * the parent. Like the other containers, one position can be swapped for a separate entity through
 * setHistory, and replacing or appending the list resets that to -1.
 */
package com.pririfen.seller.bean.live;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * 已播直播容器
 */

public class LivedContainer extends LiveContainer {
	@Override
	public int getContainerType() {
		return 3;
	}

	public void setHistory(int history, LiveEntity liveEntity) {
		this.history = history;
		this.historyLiveEntity = liveEntity;
	}

	/**
	 * -1 marks no swapped position; a position equal to history returns historyLiveEntity even
	 * when it is null.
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

	public LivedContainer(List<LiveEntity> list, long dataTime) {
		super(list, dataTime);
	}

	@Nullable
	@Override
	public String getStateStr(int position) {
		if (getLiveEntity(position).getStatus() == 3) {
			return "整理中";
		}
		return super.getStateStr(position);
	}

	@Override
	public String getLiveTimeStr(int position) {
		return super.getLiveTimeStr(position);
	}
}
