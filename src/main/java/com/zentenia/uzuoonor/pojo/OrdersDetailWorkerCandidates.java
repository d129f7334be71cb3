/*
 * Holds one worker candidate of an order detail, read from an entry of worker_candidates, with a
 * fixed link back to the OrdersDetail that parsed it.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONObject;

public class OrdersDetailWorkerCandidates implements Serializable {
	/***
	 * 员工的ID
	 */
	public String Account_id;
	/**
	 * 员工的名称
	 */
	public String Name;
	/**
	 * 员工的手机号码
	 */
	public String Phone;
	private final OrdersDetail ordersDetail;

	/**
	 * No key is required; each missing id, name or phone is stored as an empty string.
	 */
	public OrdersDetailWorkerCandidates(OrdersDetail ordersDetail, JSONObject workercandidates) {
		this.ordersDetail = ordersDetail;
		Account_id = workercandidates.optString("account_id");
		Name = workercandidates.optString("name");
		Phone = workercandidates.optString("phone");
	}

	public String getAccount_id() {
		return Account_id;
	}

	public String getName() {
		return Name;
	}

	public String getPhone() {
		return Phone;
	}

	public void setAccount_id(String account_id) {
		Account_id = account_id;
	}

	public void setName(String name) {
		Name = name;
	}

	public void setPhone(String phone) {
		Phone = phone;
	}

}
