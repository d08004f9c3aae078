/*
 * Parses a URL into a live room key holding liveId, roleId and the URL itself, and tests whether a
 * URL belongs to that live room route. Keys are made only by getLiveRoomKey, since the constructor
 * is private.
 */
package com.pririfen.seller.bean.live;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.pririfen.seller.util.WebUtil.UrlUtil;

import java.util.HashMap;

public class LiveRoomKey {
	String liveId;
	String roleId;
	String url;

	private LiveRoomKey() {
	}

	public String getLiveId() {
		return liveId;
	}

	/**
	 * Returns -1 when liveId is null or not an int, such as "abc" or "99999999999"; "42" gives 42.
	 * A stored "-1" also gives -1.
	 */
	public int getIntLiveId() {
		if (liveId != null) {
			try {
				return Integer.parseInt(liveId);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return -1;
	}

	public void setLiveId(String liveId) {
		this.liveId = liveId;
	}

	public String getRoleId() {
		return roleId;
	}

	public void setRoleId(String roleId) {
		this.roleId = roleId;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getUrl() {
		return url;
	}

	@NonNull
	private static String correctHead = "dvd";
	@NonNull
	private static String correctBody = "live.activity.com";
	@NonNull
	private static String liveIdKey = "liveId";
	@NonNull
	private static String roleIdKey = "roleId";

	@Nullable
	public static LiveRoomKey getLiveRoomKey(String url) {
		LiveRoomKey key;
		HashMap<String, String> urlMap = UrlUtil.getParams(url);
		// Null from UrlUtil.getParams yields no key; a missing liveId or roleId parameter only
		// leaves that field null.
		if (urlMap != null) {
			key = new LiveRoomKey();
			key.setUrl(url);
			key.setLiveId(urlMap.get(liveIdKey));
			key.setRoleId(urlMap.get(roleIdKey));
		} else {
			key = null;
		}
		return key;
	}

	public static boolean isKey(String head, String body) {
		return correctHead.equals(head) && correctBody.equals(body);
	}

	public static boolean isKey(String url) {
		return isKey(UrlUtil.getHead(url), UrlUtil.getBody(url));
	}
}
