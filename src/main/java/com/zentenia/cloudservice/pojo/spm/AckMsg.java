package com.zentenia.cloudservice.pojo.spm;

/**
 * Acknowledges the received push with the same sequence_no.
 */
public class AckMsg extends BaseSMsg {

	public AckMsg() {
		super("ack");
	}
}
