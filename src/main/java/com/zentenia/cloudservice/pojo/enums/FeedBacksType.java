package com.zentenia.cloudservice.pojo.enums;

/**
 * 反馈类型. getValue() is the string the server reads.
 */
public enum FeedBacksType {
	ADVICES("advices");

	private String value;

	private FeedBacksType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
