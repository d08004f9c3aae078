/*
 * Holds the outer fields of a message as sent by the backend, each one a String with a plain
 * getter and setter. No value is parsed, checked or defaulted here, so timestamps, ids and type
 * names reach callers as exact text, and unset fields stay null.
 */
package com.pririfen.seller.course.bean.message;

/**
 * 这是后台传过来的Message外部数据信息类
 */
public class DVDCourseAllMessage {

	/**
	 * 消息内容
	 */
	private String content;

	/**
	 * The signature text is only stored; nothing in this class computes or verifies it.
	 */
	private String signature;

	/**
	 * 消息格式类型
	 */
	private String format;

	/**
	 * 应用程标示
	 */
	private String appKey;

	/**
	 * The nonce is likewise held as given, with no uniqueness check.
	 */
	private String nonce;

	/**
	 * 平台标示
	 */
	private String platform;

	/**
	 * 收信人
	 */
	private String toUserId;

	/**
	 * 消息唯一标示
	 */
	private String msgUID;

	/**
	 * 消息发送时间戳
	 */
	private String msgTimestamp;

	/**
	 * 消息类型标准标示
	 */
	private String objectName;

	/**
	 * 消息会话频道或群信息标示
	 */
	private String channelType;

	/**
	 * 消息发送放的用户标示
	 */
	private String fromUserId;

	/**
	 * Kept separately from msgTimestamp; the two are stored independently and neither is converted
	 * to a number.
	 */
	private String timestamp;

	public String getAppKey() {
		return appKey;
	}

	public String getChannelType() {
		return channelType;
	}

	public String getContent() {
		return content;
	}

	public String getFormat() {
		return format;
	}

	public String getFromUserId() {
		return fromUserId;
	}

	public String getMsgTimestamp() {
		return msgTimestamp;
	}

	public String getMsgUID() {
		return msgUID;
	}

	public String getNonce() {
		return nonce;
	}

	public String getObjectName() {
		return objectName;
	}

	public String getPlatform() {
		return platform;
	}

	public String getSignature() {
		return signature;
	}

	public String getTimestamp() {
		return timestamp;
	}

	public String getToUserId() {
		return toUserId;
	}

	public void setAppKey(String appKey) {
		this.appKey = appKey;
	}

	public void setChannelType(String channelType) {
		this.channelType = channelType;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFormat(String format) {
		this.format = format;
	}

	public void setFromUserId(String fromUserId) {
		this.fromUserId = fromUserId;
	}

	public void setMsgTimestamp(String msgTimestamp) {
		this.msgTimestamp = msgTimestamp;
	}

	public void setMsgUID(String msgUID) {
		this.msgUID = msgUID;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}

	public void setObjectName(String objectName) {
		this.objectName = objectName;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setTimestamp(String timestamp) {
		this.timestamp = timestamp;
	}

	public void setToUserId(String toUserId) {
		this.toUserId = toUserId;
	}

}
