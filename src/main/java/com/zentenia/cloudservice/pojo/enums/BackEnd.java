package com.zentenia.cloudservice.pojo.enums;

/**
 * 支付后端. getValue() is the string the server reads.
 */
public enum BackEnd {
	WXPAY("wxpay"), ALIPAY("alipay"), UNIONPAY("unionpay"), UZUOOPAY("uzuoopay");

	private String value;

	private BackEnd(String value) {
		this.value = value;
	}

	public String getValue() {
		return this.value;
	}
}
