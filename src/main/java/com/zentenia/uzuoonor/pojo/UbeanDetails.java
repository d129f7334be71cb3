/*
 * Holds one line of a Ubean transaction history parsed from JSON. The constructor copies the
 * fields and then adjusts two of them: the balance is scaled for one transaction type, and the
 * address falls back to a description. An empty constructor plus setters lets the object be filled
 * by hand instead, in which case neither adjustment happens.
 */
package com.zentenia.uzuoonor.pojo;

import android.text.TextUtils;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * Ubean 明细类
 * 
 */
public class UbeanDetails implements Serializable {
	private String contract_address;
	/**
	 * Spelled as the JSON key contract_areange, which the constructor reads.
	 */
	private String contract_areange;
	private String contract_item_name;
	private String order_id;
	private String order_brief;
	private long time; // 操作时间
	private double balance; // 剩余Ubean余额
	private String type; // 交易类型
	private int amount;

	/**
	 * Leaves every field null or zero; no scaling or address fallback applies to objects built
	 * this way.
	 */
	public UbeanDetails() {
	}

	public UbeanDetails(JSONObject json) {
        this.type = json.optString("type");
        this.contract_address = json.optString("contract_address");
        this.contract_areange = json.optString("contract_areange");
        this.contract_item_name =json.optString("contract_item_name");
        this.order_id = json.optString("order_id");
        this.order_brief = json.optString("order_brief");
        this.time = json.optLong("time");
        // Read with optInt, so a fractional balance in the JSON is cut to its integer part before
        // any scaling.
        this.balance = json.optInt("balance");

		// Only the giving_ubeans type is scaled: a raw 1234 becomes 12.34, while any other type
		// keeps 1234.0. The isEmpty check keeps a null type out of the equals call.
		if (!TextUtils.isEmpty(type) && type.equals("giving_ubeans")) // 赠送的U贝余额除以100
			this.balance = this.balance / 100.0;
        
        this.amount = json.optInt("amount");
        // optString gives an empty string for a missing address, which triggers the fallback; if
        // description is also missing the address stays empty.
        if(TextUtils.isEmpty(contract_address))// 无地址时用描述代替
        	this.contract_address = json.optString("description");
    }

	public int getAmount() {
		return this.amount;
	}

	public double getBalance() {
		return this.balance;
	}

	public String getContract_address() {
		return this.contract_address;
	}

	public String getContract_areange() {
		return this.contract_areange;
	}

	public String getContract_item_name() {
		return this.contract_item_name;
	}

	public String getOrder_brief() {
		return this.order_brief;
	}

	public String getOrder_id() {
		return this.order_id;
	}

	public long getTime() {
		return this.time;
	}

	public String getType() {
		return this.type;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	/**
	 * Takes an int and stores it unscaled, so a giving_ubeans record set this way does not get the
	 * divide by 100 the constructor applies.
	 */
	public void setBalance(int balance) {
		this.balance = balance;
	}

	public void setContract_address(String contract_address) {
		this.contract_address = contract_address;
	}

	public void setContract_areange(String contract_areange) {
		this.contract_areange = contract_areange;
	}

	public void setContract_item_name(String contract_item_name) {
		this.contract_item_name = contract_item_name;
	}

	public void setOrder_brief(String order_brief) {
		this.order_brief = order_brief;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setType(String type) {
		this.type = type;
	}
}
