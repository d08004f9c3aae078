/*
 * Response bean wrapping the package-level DataEntity with its hot, live and review lists.
 */
package com.pririfen.seller.bean.live;

import com.pririfen.seller.bean.Bean;

public class LiveBean extends Bean {
	private DataEntity data;

	public LiveBean() {
	}

	public LiveBean(DataEntity data) {
		this.data = data;
	}

	public void setData(DataEntity data) {
		this.data = data;
	}

	public DataEntity getData() {
		return data;
	}
}
