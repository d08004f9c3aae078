/*
 * Response bean for applied live sessions, returning its payload through the IContentListObject
 * getData. MyApplyData holds the list, a total and a timestamp; list has no setter here, and total
 * is not derived from the list size.
 */
package com.pririfen.seller.bean.live;

import com.pririfen.seller.bean.Bean;
import com.pririfen.seller.interfaces.IContentListObject;

import java.util.List;

public class MyApplyBean extends Bean implements IContentListObject {
	MyApplyData data;

	@Override
	public MyApplyData getData() {
		return data;
	}

	public void setData(MyApplyData data) {
		this.data = data;
	}

	public static class MyApplyData implements IContentList {
		List<LiveEntity> list;
		int total;
		long datetime;

		public void setTotal(int total) {
			this.total = total;
		}

		public int getTotal() {
			return total;
		}

		public void setDatetime(long datetime) {
			this.datetime = datetime;
		}

		public long getDatetime() {
			return datetime;
		}

		@Override
		public List<LiveEntity> getList() {
			return list;
		}
	}
}
