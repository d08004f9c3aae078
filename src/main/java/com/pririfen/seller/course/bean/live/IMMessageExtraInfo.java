/*
 * Wraps one info object and can write itself out as JSON.
 */
package com.pririfen.seller.course.bean.live;

import com.google.gson.Gson;

public class IMMessageExtraInfo {
	private IMMessageExtraInfoData info;

	public String toJsonString() {
		// A new Gson is built on each call; any exception is swallowed and the method returns
		// null.
		try {
			return new Gson().toJson(this);
		} catch (Exception e) {
		}
		return null;
	}

	public IMMessageExtraInfoData getInfo() {
		return info;
	}

	public void setInfo(IMMessageExtraInfoData info) {
		this.info = info;
	}

}
