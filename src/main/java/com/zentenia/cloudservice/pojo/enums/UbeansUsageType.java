/*
 * Each constant stores a lowercase label that GetDes returns unchanged.
 */
package com.zentenia.cloudservice.pojo.enums;

/**
 * 装修贝用途（CONSTRUCTION|EARNEST 施工款|定金）
 */
public enum UbeansUsageType {
	CONSTRUCTION("construction"), EARNEST("earnest");
	
	private String des;

	private UbeansUsageType(String des) {
		this.des = des;
	}

	public String GetDes() {
		return this.des;
	}
}
