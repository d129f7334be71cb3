/*
 * Holds one coupon record read from a JSON object; missing keys fall back to the org.json defaults
 * (empty string or zero), and only the amount is read back out, through getAmount.
 */
package com.zentenia.uzuoonor.pojo;

import org.json.JSONObject;

/**
 * 优惠券使用记录
 * 
 */
public class CouponRecord {
	private String usage;
	private int amount;
	private long gotTime;
	private long expiredTime;
	private int used;
	private int valid;

	public CouponRecord(JSONObject data) {
		this.usage = data.optString("usage");
		this.amount = data.optInt("amount");
		this.gotTime = data.optLong("got_time");
		this.expiredTime = data.optLong("expired_time");
		this.used = data.optInt("used");
		this.valid = data.optInt("valid");
	}

	public int getAmount() {
		return this.amount;
	}

}
