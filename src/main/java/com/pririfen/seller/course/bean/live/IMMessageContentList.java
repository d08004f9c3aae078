/*
 * One chat message entry: the full message text, an answer flag, the speaker, a uuid and the
 * structured message content.
 */
package com.pririfen.seller.course.bean.live;

public class IMMessageContentList {
	private String allMsg;
	/**
	 * The answer flag is kept as the raw string and is never parsed to a boolean.
	 */
	private String is_answer;
	private IMMessageSpeaker speaker;
	public String getAllMsg() {
		return allMsg;
	}

	public String getIs_answer() {
		return is_answer;
	}

	public IMMessageSpeaker getSpeaker() {
		return speaker;
	}

	public String getUuid() {
		return uuid;
	}

	public IMMessageContent getMsg() {
		return msg;
	}

	public void setAllMsg(String allMsg) {
		this.allMsg = allMsg;
	}

	public void setIs_answer(String is_answer) {
		this.is_answer = is_answer;
	}

	public void setSpeaker(IMMessageSpeaker speaker) {
		this.speaker = speaker;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}

	public void setMsg(IMMessageContent msg) {
		this.msg = msg;
	}

	private String uuid;
	private IMMessageContent msg;
}
