/*
 * Serializable data holder for a payment order: it carries the backend and service type, the
 * customer and city, several int amounts, card and contact details, and a remark. Each field is
 * only set and read through a plain getter and setter, with no validation or derived values, and
 * toString prints every field in declaration order.
 */
package com.zentenia.cloudservice.pojo;

import com.zentenia.cloudservice.pojo.enums.BackEnd;
import com.zentenia.cloudservice.pojo.enums.PayOrderType;

import java.io.Serializable;

public class PaymentOrder implements Serializable {

	/**
	 * Fixed serial version id; changing it makes previously serialized PaymentOrder instances fail
	 * to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -4224314030214801287L;

	private BackEnd backend; 				//支付后端
	private PayOrderType type;		// 指定支付服务类型
	private String account_id; 		//客户ID
	private String city; 			//城市
	/**
	 * The amount fields are plain ints with no unit or range enforced here; one that was never set
	 * reads as 0, not null.
	 */
	private int amount; 			//订单总金额
	private int amount_pay; 		//支付订单的金额
	private int ubeans_used; 		//装修贝使用量
	private int earnest_used; 		//定金使用量
	private String contract_item_id; //合同明细id
	private String order_id; 		//充值订单Id
	private String card_no; 		//充值卡卡号
	private String name; 			//持卡人姓名
	private String bank_name; 		//银行信息
	private String pv_token;
	private String phone; 			//用户手机号
	/**
	 * Only remark starts non-null, so toString shows an empty value for it until setRemark is
	 * called, while other unset object fields print as null; setRemark(null) brings null back.
	 */
	private String remark = ""; 	//备注信息
	
	public String getAccount_id() {
		return account_id;
	}
	
	public int getAmount() {
		return amount;
	}

	public int getAmount_pay() {
		return amount_pay;
	}

	public BackEnd getBackend() {
		return backend;
	}
	
	public String getBank_name() {
		return bank_name;
	}
	
	public String getCard_no() {
		return card_no;
	}

	public String getCity() {
		return city;
	}

	public String getContract_item_id() {
		return contract_item_id;
	}

	public int getEarnest_used() {
		return earnest_used;
	}

	public String getName() {
		return name;
	}
	
	public String getOrder_id() {
		return order_id;
	}
	
	public String getPhone() {
		return phone;
	}

	public String getPv_token() {
		return pv_token;
	}

	public String getRemark() {
		return remark;
	}
	
	public PayOrderType getType() {
		return type;
	}

	public int getUbeans_used() {
		return ubeans_used;
	}

	public void setAccount_id(String account_id) {
		this.account_id = account_id;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setAmount_pay(int amount_pay) {
		this.amount_pay = amount_pay;
	}
	
	public void setBackend(BackEnd backend) {
		this.backend = backend;
	}
	
	public void setBank_name(String bank_name) {
		this.bank_name = bank_name;
	}
	
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	
	public void setCity(String city) {
		this.city = city;
	}
	
	public void setContract_item_id(String contract_item_id) {
		this.contract_item_id = contract_item_id;
	}

	public void setEarnest_used(int earnest_used) {
		this.earnest_used = earnest_used;
	}
	
	public void setName(String name) {
		this.name = name;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
	
	public void setPv_token(String pv_token) {
		this.pv_token = pv_token;
	}
	
	public void setRemark(String remark) {
		this.remark = remark;
	}
	
	public void setType(PayOrderType type) {
		this.type = type;
	}
	
	public void setUbeans_used(int ubeans_used) {
		this.ubeans_used = ubeans_used;
	}

	@Override
	public String toString() {
		// Built by concatenation, so null fields appear as the text null and enum fields use their
		// own toString.
		return "PaymentOrder [backend=" + backend + ", type=" + type
				+ ", account_id=" + account_id + ", city=" + city + ", amount=" + amount
				+ ", amount_pay=" + amount_pay + ", ubeans_used=" + ubeans_used
				+ ", earnest_used=" + earnest_used + ", contract_item_id="
				+ contract_item_id + ", order_id=" + order_id + ", card_no="
				+ card_no + ", name=" + name + ", bank_name=" + bank_name
				+ ", pv_token=" + pv_token + ", phone=" + phone + ", remark="
				+ remark + "]";
	}

}
