/*
 * Holds one contract of an order detail, read from an entry of the contracts array, with a fixed
 * link to the OrdersDetail that parsed it. The fields are public and also have getters and
 * setters, so both routes change the same values.
 */
package com.zentenia.uzuoonor.pojo;

import java.io.Serializable;

import org.json.JSONObject;

public class OrdersDetailContracts implements Serializable {

	/**
	 * 合同的创建时间
	 */
	public long Create_time;
	/**
	 * 合同的链接
	 */
	public String Href;
	/**
	 * 合同的Id
	 */
	public String Id;
	/**
	 * 合同的订单状态
	 */
	public int Status;
	/**
	 * 工人的名称
	 */
	public String Worker_name;
	/**
	 * 员工的ID
	 */
	public String worker_account_id;
	private final OrdersDetail ordersDetail;

	/**
	 * Every key is optional: missing strings become empty and missing numbers 0, so a contract
	 * without a status counts as 0 and is never picked by OrdersDetail.getSignConstracts, which
	 * looks for 1.
	 */
	public OrdersDetailContracts(OrdersDetail ordersDetail, JSONObject contractsobject) {
		this.ordersDetail = ordersDetail;
		Id = contractsobject.optString("id");
		Worker_name = contractsobject.optString("worker_name");
		Href = contractsobject.optString("href");
		Create_time = contractsobject.optLong("create_time");
		worker_account_id = contractsobject.optString("worker_account_id");
		Status = contractsobject.optInt("status");
	}

	public long getCreate_time() {
		return Create_time;
	}

	public String getHref() {
		return Href;
	}

	public String getId() {
		return Id;
	}

	public int getStatus() {
		return Status;
	}

	public String getWorker_account_id() {
		return worker_account_id;
	}

	public String getWorker_name() {
		return Worker_name;
	}

	public void setCreate_time(long create_time) {
		Create_time = create_time;
	}

	public void setHref(String href) {
		Href = href;
	}

	public void setId(String id) {
		Id = id;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public void setWorker_account_id(String worker_account_id) {
		this.worker_account_id = worker_account_id;
	}

	public void setWorker_name(String worker_name) {
		Worker_name = worker_name;
	}

}
