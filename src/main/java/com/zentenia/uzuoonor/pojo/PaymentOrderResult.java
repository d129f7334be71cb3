/*
 * Mutable holder for a payment order's nine fields, each with a plain getter and setter that store
 * and return the value unchanged. There is no constructor logic, validation or default, so unset
 * strings stay null and the timestamp stays 0. Because it implements Serializable without
 * declaring a serialVersionUID, Java derives that id from the class shape, and adding, removing or
 * renaming fields makes older serialized copies unreadable.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

/**
 * 支付订单结果实体类
 * 
 */
public class PaymentOrderResult implements Serializable {
	private String api_key;
	private String app_id;
	private String href;
	private String id;
	private String notify_url;
	private String partner_id;
	private String payment_no;
	private String seller_id;
	/**
	 * The getter and setter names carry the same spelling, so a rename must change all three
	 * together.
	 */
	private long time_stmap;

	public String getApi_key() {
		return this.api_key;
	}

	public String getApp_id() {
		return this.app_id;
	}

	public String getHref() {
		return this.href;
	}

	public String getId() {
		return this.id;
	}

	public String getNotify_url() {
		return this.notify_url;
	}

	public String getPartner_id() {
		return this.partner_id;
	}

	public String getPayment_no() {
		return this.payment_no;
	}

	public String getSeller_id() {
		return this.seller_id;
	}

	public long getTime_stmap() {
		return this.time_stmap;
	}

	public void setApi_key(String paramString) {
		this.api_key = paramString;
	}

	public void setApp_id(String paramString) {
		this.app_id = paramString;
	}

	public void setHref(String paramString) {
		this.href = paramString;
	}

	public void setId(String paramString) {
		this.id = paramString;
	}

	public void setNotify_url(String paramString) {
		this.notify_url = paramString;
	}

	public void setPartner_id(String paramString) {
		this.partner_id = paramString;
	}

	public void setPayment_no(String paramString) {
		this.payment_no = paramString;
	}

	public void setSeller_id(String paramString) {
		this.seller_id = paramString;
	}

	public void setTime_stmap(long paramLong) {
		this.time_stmap = paramLong;
	}
}
