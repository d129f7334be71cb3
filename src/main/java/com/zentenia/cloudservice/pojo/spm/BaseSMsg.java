package com.zentenia.cloudservice.pojo.spm;

/**
 * A message sent on the socket; type is its "type" on the wire.
 */
public class BaseSMsg {

	private final String type;
	private long sequence_no;

	protected BaseSMsg(String type) {
		this.type = type;
	}

	public String getType() {
		return type;
	}

	public long getSequence_no() {
		return sequence_no;
	}

	public void setSequence_no(long sequence_no) {
		this.sequence_no = sequence_no;
	}
}
