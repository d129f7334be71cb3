package com.zentenia.cloudservice.pojo.enums;

/**
 * 推送消息类型. The wire string is the push frame's "type": the constant name in lower case
 * without RMSG_, spelling kept (e.g. "sign_constract_remind", "system_notifaction").
 */
public enum ReceivePMType {
	RMSG_SIGN_CONSTRACT_REMIND("sign_constract_remind"),
	RMSG_START_CONSTRUCTION("start_construction"),
	RMSG_CHECK_CONSTRUCTION_PROJECT("check_construction_project"),
	RMSG_CONTRACT_CLAUSE_STATUS("contract_clause_status"),
	RMSG_FINAL_PAYMENT_REMIND("final_payment_remind"),
	RMSG_NEW_ORDER("new_order"),
	RMSG_ORDER_ROBBED("order_robbed"),
	RMSG_CONSTRUCTION_ITEM_REVIEW("construction_item_review"),
	RMSG_CONSTRUCTION_LOG_STATUS("construction_log_status"),
	RMSG_MERCHANT_ACCEPT_APPOINTMENT("merchant_accept_appointment"),
	RMSG_TALK_MESSAGE("talk_message"),
	RMSG_SYSTEM_NOTIFACTION("system_notifaction"),
	RMSG_COUPON("coupon"),
	RMSG_WITHDRAW_CONFIRM("withdraw_confirm"),
	RMSG_WITHDRAW_CONFIRM_FIRST_NOT_PASS("withdraw_confirm_first_not_pass"),
	RMSG_WITHDRAW_CONFIRM_SECOND_NOT_PASS("withdraw_confirm_second_not_pass"),
	RMSG_WITHDRAW_CONFIRM_PASS("withdraw_confirm_pass"),
	RMSG_RECHARGE_REMIND("recharge_remind"),
	RMSG_BALANCE_RECHARGE_FIRST_NOT_PASS("balance_recharge_first_not_pass"),
	RMSG_BALANCE_RECHARGE_SECOND_NOT_PASS("balance_recharge_second_not_pass"),
	RMSG_BALANCE_RECHARGE_PASS("balance_recharge_pass");

	private String type;

	private ReceivePMType(String type) {
		this.type = type;
	}

	/**
	 * Returns null for a type this client does not know.
	 */
	public static ReceivePMType getPMType(String type) {
		for (ReceivePMType pmType : values()) {
			if (pmType.type.equals(type)) {
				return pmType;
			}
		}
		return null;
	}
}
