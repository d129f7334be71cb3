package com.zentenia.cloudservice.pojo.rpm;

import java.io.Serializable;

/**
 * A push received on the socket: brief is the text to show, timestamp is in seconds.
 */
public class BaseRMsg implements Serializable {

	private static final long serialVersionUID = 1L;

	private String brief = "";
	private long timestamp;

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}
}
