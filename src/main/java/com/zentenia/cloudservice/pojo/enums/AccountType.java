package com.zentenia.cloudservice.pojo.enums;

/**
 * 账户类型. getValue() is the string the server reads.
 */
public enum AccountType {
	HOUSE_OWNER("house_owner");

	private String value;

	private AccountType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
