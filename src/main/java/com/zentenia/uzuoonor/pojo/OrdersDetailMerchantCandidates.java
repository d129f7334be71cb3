/*
 * Holds one merchant candidate of an order detail, read from an entry of merchant_candidates, with
 * a fixed link back to the OrdersDetail that parsed it.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONObject;

public class OrdersDetailMerchantCandidates implements Serializable {

	/**
	 * 商人的id
	 */
	public String Account_id;
	/**
	 * 商人的名字
	 */
	public String Name;
	/**
	 * 商人的手机号码
	 */
	public String Phone;
	private final OrdersDetail ordersDetail;

	/**
	 * All three keys are optional; optString turns a missing one into an empty string.
	 */
	public OrdersDetailMerchantCandidates(OrdersDetail ordersDetail, JSONObject merchantcandidates) {
		this.ordersDetail = ordersDetail;
		Account_id = merchantcandidates.optString("account_id");
		Name = merchantcandidates.optString("name");
		Phone = merchantcandidates.optString("phone");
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
