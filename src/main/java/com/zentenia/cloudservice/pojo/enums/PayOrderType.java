package com.zentenia.cloudservice.pojo.enums;

/**
 * 支付服务类型. getValue() is the string the server reads.
 */
public enum PayOrderType {
	/**
	 * CONTRUCTION keeps its spelling; on the wire it is "construction".
	 */
	EARNEST("earnest"), CONTRUCTION("construction"), SETTLE("settle"), TRUSTEE("trustee"), RECHARGE("recharge"), WITHDRAW("withdraw");

	private String value;

	private PayOrderType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
