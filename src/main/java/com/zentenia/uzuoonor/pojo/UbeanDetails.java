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
	private String contract_areange;
	private String contract_item_name;
	private String order_id;
	private String order_brief;
	private long time; // 操作时间
	private double balance; // 剩余Ubean余额
	private String type; // 交易类型
	private int amount;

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
        this.balance = json.optInt("balance");

		if (!TextUtils.isEmpty(type) && type.equals("giving_ubeans")) // 赠送的U贝余额除以100
			this.balance = this.balance / 100.0;
        
        this.amount = json.optInt("amount");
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

	public void setAmount(int paramInt) {
		this.amount = paramInt;
	}

	public void setBalance(int paramInt) {
		this.balance = paramInt;
	}

	public void setContract_address(String paramString) {
		this.contract_address = paramString;
	}

	public void setContract_areange(String paramString) {
		this.contract_areange = paramString;
	}

	public void setContract_item_name(String paramString) {
		this.contract_item_name = paramString;
	}

	public void setOrder_brief(String paramString) {
		this.order_brief = paramString;
	}

	public void setOrder_id(String paramString) {
		this.order_id = paramString;
	}

	public void setTime(long paramLong) {
		this.time = paramLong;
	}

	public void setType(String paramString) {
		this.type = paramString;
	}
}
