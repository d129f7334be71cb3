package com.zentenia.cloudservice.pojo.enums;

/**
 * 短信验证码用途. getValue() is the string the server reads.
 */
public enum PhoneVerifyAction {
	REGISTER("register"), LOGIN("login"), SETPASSWORD("setpassword"), WITHDRAW("withdraw");

	private String value;

	private PhoneVerifyAction(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
