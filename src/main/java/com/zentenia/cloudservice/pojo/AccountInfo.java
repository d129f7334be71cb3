package com.zentenia.cloudservice.pojo;

/**
 * The account created in this process; only its href (/accounts/{id}) is kept.
 */
public class AccountInfo {

	private String href = "";

	public void setHref(String href) {
		this.href = href;
	}
}
