package com.zentenia.cloudservice.pojo.enums;

/**
 * 登录方式（PHONE 手机号+密码，PHONE_VERIFICATION 手机号+短信验证码）. getValue() is the string the server reads.
 */
public enum GrantType {
	PHONE("phone"), PHONE_VERIFICATION("phone_verification");

	private String value;

	private GrantType(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
