/*
 * Response bean wrapping one ApplyData payload through a plain getter and setter.
 */
package com.pririfen.seller.bean.live;

import com.pririfen.seller.bean.Bean;

public class ApplyBean extends Bean {
	ApplyData data;

	public ApplyData getData() {
		return data;
	}

	public void setData(ApplyData data) {
		this.data = data;
	}
}
