package com.zentenia.cloudservice.pojo.enums;

/**
 * 资金账户类型. getValue() is the string the server reads.
 */
public enum PayAccountType {
	CAPITAL("capital");

	private String value;

	private PayAccountType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
