package com.zentenia.cloudservice.util;

import com.zentenia.cloudservice.pojo.enums.ReceivePMType;
import com.zentenia.cloudservice.pojo.rpm.BaseRMsg;
import com.zentenia.cloudservice.pojo.rpm.OrderMessage;
import com.zentenia.cloudservice.pojo.rpm.SystemMessage;
import com.zentenia.cloudservice.pojo.rpm.TalkMsg;

import org.json.JSONObject;

/**
 * Turns a push frame {"type", "sequence_no", "brief", "timestamp", ...} into the message class its
 * type is read as: order pushes (order_id, contract_id, contractitem_id) as OrderMessage, chat
 * (from, message) as TalkMsg, the system notification as SystemMessage, the rest as BaseRMsg.
 */
public class PushMessageParser {

	private static final PushMessageParser instance = new PushMessageParser();

	public static PushMessageParser getInstance() {
		return instance;
	}

	/**
	 * Returns null for a type this client does not know.
	 */
	public BaseRMsg parse(JSONObject json) {
		ReceivePMType type = ReceivePMType.getPMType(json.optString("type"));
		if (type == null) {
			return null;
		}
		BaseRMsg message;
		switch (type) {
		case RMSG_SIGN_CONSTRACT_REMIND:
		case RMSG_START_CONSTRUCTION:
		case RMSG_CHECK_CONSTRUCTION_PROJECT:
		case RMSG_CONTRACT_CLAUSE_STATUS:
		case RMSG_FINAL_PAYMENT_REMIND:
		case RMSG_NEW_ORDER:
		case RMSG_ORDER_ROBBED:
		case RMSG_CONSTRUCTION_ITEM_REVIEW:
		case RMSG_CONSTRUCTION_LOG_STATUS:
		case RMSG_MERCHANT_ACCEPT_APPOINTMENT:
			OrderMessage orderMessage = new OrderMessage();
			orderMessage.setOrder_id(json.optString("order_id"));
			orderMessage.setContract_id(json.optString("contract_id"));
			orderMessage.setContractitem_id(json.optString("contractitem_id", json.optString("contract_item_id")));
			message = orderMessage;
			break;
		case RMSG_TALK_MESSAGE:
			TalkMsg talkMsg = new TalkMsg();
			talkMsg.setTalkFrom(json.optString("from"));
			talkMsg.setTalkMessage(json.optString("message"));
			talkMsg.setTalkTimestamp(json.optLong("timestamp"));
			message = talkMsg;
			break;
		case RMSG_SYSTEM_NOTIFACTION:
			message = new SystemMessage();
			break;
		default:
			message = new BaseRMsg();
			break;
		}
		// A chat push without a brief shows its text.
		message.setBrief(json.optString("brief", json.optString("message")));
		message.setTimestamp(json.optLong("timestamp"));
		return message;
	}
}
