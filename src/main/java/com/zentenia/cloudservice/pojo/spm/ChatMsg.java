package com.zentenia.cloudservice.pojo.spm;

/**
 * A chat message to another account (to = its account id); timestamp is in seconds.
 */
public class ChatMsg extends BaseSMsg {

	private String to = "";
	private String message = "";
	private long timestamp;

	public ChatMsg() {
		super("chat");
	}

	public String getTo() {
		return to;
	}

	public void setTo(String to) {
		this.to = to;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
