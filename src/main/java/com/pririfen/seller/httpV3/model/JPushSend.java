/*
 * Request body carrying push registration details: the push type, the current device token and the
 * previous device token. All three are plain strings with getters and setters.
 */
package com.pririfen.seller.httpV3.model;

public class JPushSend extends ApiRequest{
	/**
	 * 推送类型（区分iOS、Android）
	 */
	private String push_type; 
	
	/**
	 * 设备号
	 */
	private String push_token; 
	
	/**
	 * 旧设备号
	 */
	private String oldDeviceToken; 
	
	/**
	 * The constructor is protected, so only subclasses and same-package code can create this
	 * object. It passes null as the URL suffix to ApiRequest.
	 */
	protected JPushSend() {
		super(null);
	}

	public String getOldDeviceToken() {
		return oldDeviceToken;
	}

	public String getPush_token() {
		return push_token;
	}

	public String getPush_type() {
		return push_type;
	}

	public void setOldDeviceToken(String oldDeviceToken) {
		this.oldDeviceToken = oldDeviceToken;
	}

	public void setPush_token(String push_token) {
		this.push_token = push_token;
	}

	public void setPush_type(String push_type) {
		this.push_type = push_type;
	}
}
