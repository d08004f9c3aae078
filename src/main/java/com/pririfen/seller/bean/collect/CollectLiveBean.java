/*
 * Carries a response whose payload holds a list of LiveEntity items and an int datetime.
 * syncDatetime pushes that datetime into the shared GlobalTimeRegistrar instance.
 */
package com.pririfen.seller.bean.collect;

import com.pririfen.seller.bean.GlobalTimeRegistrar;
import com.pririfen.seller.bean.live.LiveEntity;
import com.pririfen.seller.httpV3.model.ApiResponse;
import com.pririfen.seller.httpV3.model.ApiResponseMsgData;

import java.util.List;

public class CollectLiveBean extends ApiResponse<CollectLiveBean.CollectLiveBeanData> {

	public static class CollectLiveBeanData extends ApiResponseMsgData {
		private int datetime;
		private List<LiveEntity> list;

		public int getDatetime() {
			return datetime;
		}

		public List<LiveEntity> getList() {
			return list;
		}

		public void setDatetime(int datetime) {
			this.datetime = datetime;
		}

		public void setList(List<LiveEntity> list) {
			this.list = list;
		}

		public void syncDatetime() {
			// Call this after the payload is filled; otherwise the default 0 is what reaches
			// setDateSecond.
			GlobalTimeRegistrar.getSingleGlobalTimeRegistrar().setDateSecond(getDatetime());
		}
	}


}
