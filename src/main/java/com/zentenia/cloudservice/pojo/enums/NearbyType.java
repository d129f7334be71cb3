/*
 * Enum whose constants each carry a fixed string label returned by GetDes;
 * MERCHANTS_DECORATIONCASES is labelled merchantsCases, not its own name.
 */
package com.zentenia.cloudservice.pojo.enums;

public enum NearbyType {
	WORKERS("workers"), DECORATIONCASES("decorationCases"), MERCHANTS(
			"merchants"), MERCHANTS_DECORATIONCASES("merchantsCases");
	private String des;

	NearbyType(String des) {
		this.des = des;
	}

	public String GetDes() {
		return this.des;
	}
}
