/*
 * Carries the ids that an order push refers to. PushMessageParser fills contractitem_id from the
 * frame's "contractitem_id", or from "contract_item_id" when the first is absent.
 */
package com.zentenia.cloudservice.pojo.rpm;

/**
 * A push about an order, its contract or one contract item.
 */
public class OrderMessage extends BaseRMsg {

	private static final long serialVersionUID = 1L;

	/**
	 * Each id starts as "", so a field that is never set reads as empty rather than null.
	 */
	private String order_id = "";
	private String contract_id = "";
	private String contractitem_id = "";

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public String getContract_id() {
		return contract_id;
	}

	public void setContract_id(String contract_id) {
		this.contract_id = contract_id;
	}

	public String getContractitem_id() {
		return contractitem_id;
	}

	public void setContractitem_id(String contractitem_id) {
		this.contractitem_id = contractitem_id;
	}
}
