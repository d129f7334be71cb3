/*
 * Carries a chat push. PushMessageParser reads talkFrom from the frame's "from", talkMessage from
 * "message" and talkTimestamp from "timestamp", which is the same value it also puts in the base
 * timestamp.
 */
package com.zentenia.cloudservice.pojo.rpm;

/**
 * A chat message: talkFrom is the sender's account id, talkTimestamp is in seconds.
 */
public class TalkMsg extends BaseRMsg {

	private static final long serialVersionUID = 1L;

	/**
	 * The strings start as "", so an unset field is empty rather than null.
	 */
	private String talkFrom = "";
	private String talkMessage = "";
	private long talkTimestamp;

	public String getTalkFrom() {
		return talkFrom;
	}

	public void setTalkFrom(String talkFrom) {
		this.talkFrom = talkFrom;
	}

	public String getTalkMessage() {
		return talkMessage;
	}

	public void setTalkMessage(String talkMessage) {
		this.talkMessage = talkMessage;
	}

	public long getTalkTimestamp() {
		return talkTimestamp;
	}

	public void setTalkTimestamp(long talkTimestamp) {
		this.talkTimestamp = talkTimestamp;
	}
}
