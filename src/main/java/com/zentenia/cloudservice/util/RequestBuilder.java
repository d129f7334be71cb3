/*
 * Each static builder makes a new JSONObject and fills it through put, so every call returns a
 * separate body for the caller. put catches JSONException and only prints it, so a value
 * JSONObject rejects, such as a NaN or infinite double, leaves that key out and the build carries
 * on.
 */
package com.zentenia.cloudservice.util;

import android.os.Build;

import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.cloudservice.pojo.enums.AccountType;
import com.zentenia.cloudservice.pojo.enums.FeedBacksType;
import com.zentenia.cloudservice.pojo.enums.GrantType;
import com.zentenia.cloudservice.pojo.enums.PhoneVerifyAction;
import com.zentenia.cloudservice.pojo.spm.BaseSMsg;
import com.zentenia.cloudservice.pojo.spm.ChatMsg;

import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the JSON bodies the server reads. Keys are snake_case; enums go out as their wire
 * strings; a null value is left out.
 */
public class RequestBuilder {

	private static void put(JSONObject json, String key, Object value) {
		try {
			json.put(key, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The nonce is the only key; for example "abc" gives {"nonce":"abc"}.
	 */
	public static JSONObject buildAccessTokenBody(String nonce) {
		JSONObject json = new JSONObject();
		put(json, "nonce", nonce);
		return json;
	}

	/**
	 * Device data gathered by SdkInitializer.
	 */
	public static JSONObject buildProfileBody() {
		JSONObject json = new JSONObject();
		// Reads the static fields that SdkInitializer.init sets; if init has not run, device_id
		// and app_version both go out as "", their initial values.
		put(json, "device_id", SdkInitializer.deviceId);
		put(json, "platform", "android");
		put(json, "os_version", Build.VERSION.RELEASE);
		put(json, "model", Build.MODEL);
		put(json, "app_version", SdkInitializer.appVersion);
		return json;
	}

	public static JSONObject buildPaymentOrderBody(PaymentOrder order) {
		JSONObject json = new JSONObject();
		// A null backend or type is passed on as null instead of being dereferenced, so the body
		// lacks that key rather than throwing.
		put(json, "backend", order.getBackend() != null ? order.getBackend().getValue() : null);
		put(json, "type", order.getType() != null ? order.getType().getValue() : null);
		put(json, "account_id", order.getAccount_id());
		put(json, "city", order.getCity());
		put(json, "amount", order.getAmount());
		put(json, "amount_pay", order.getAmount_pay());
		put(json, "ubeans_used", order.getUbeans_used());
		put(json, "earnest_used", order.getEarnest_used());
		put(json, "contract_item_id", order.getContract_item_id());
		put(json, "order_id", order.getOrder_id());
		put(json, "card_no", order.getCard_no());
		put(json, "name", order.getName());
		put(json, "bank_name", order.getBank_name());
		put(json, "pv_token", order.getPv_token());
		put(json, "phone", order.getPhone());
		put(json, "remark", order.getRemark());
		return json;
	}

	/**
	 * The feedback text goes out as "content", the city id as "city".
	 */
	public static JSONObject buildFeedbackBody(FeedBacksType type, String accountId, String text, String cityId) {
		JSONObject json = new JSONObject();
		// type must not be null, because getValue is called on it directly, unlike the
		// null-checked enums in buildPaymentOrderBody and buildAccountBody.
		put(json, "type", type.getValue());
		put(json, "account_id", accountId);
		put(json, "content", text);
		put(json, "city", cityId);
		return json;
	}

	/**
	 * credential is the password for GrantType.PHONE and the SMS code for PHONE_VERIFICATION.
	 */
	public static JSONObject buildLoginBody(GrantType grantType, String principal, String credential) {
		JSONObject json = new JSONObject();
		// grantType must not be null either, for the same reason.
		put(json, "grant_type", grantType.getValue());
		put(json, "principal", principal);
		put(json, "credential", credential);
		return json;
	}

	public static JSONObject buildSocketMessage(BaseSMsg message) {
		JSONObject json = new JSONObject();
		// Every socket message gets type and sequence_no, so an AckMsg goes out as
		// {"type":"ack","sequence_no":n}; a sequence_no that was never set is sent as 0.
		put(json, "type", message.getType());
		put(json, "sequence_no", message.getSequence_no());
		// Only ChatMsg adds fields; any other BaseSMsg is sent with just the two common keys.
		if (message instanceof ChatMsg) {
			ChatMsg chatMsg = (ChatMsg) message;
			put(json, "to", chatMsg.getTo());
			put(json, "message", chatMsg.getMessage());
			put(json, "timestamp", chatMsg.getTimestamp());
		}
		return json;
	}

	public static JSONObject buildContractStatusBody(int statusCode) {
		JSONObject json = new JSONObject();
		// Written as a JSON number; for example 2 gives {"status":2}.
		put(json, "status", statusCode);
		return json;
	}

	public static JSONObject buildPhoneVerificationBody(String phone, PhoneVerifyAction action) {
		JSONObject json = new JSONObject();
		put(json, "phone", phone);
		put(json, "action", action.getValue());
		return json;
	}

	public static JSONObject buildResetPasswordBody(String phone, String newPassword, String verificationCode) {
		JSONObject json = new JSONObject();
		put(json, "phone", phone);
		put(json, "password", newPassword);
		put(json, "verification_code", verificationCode);
		return json;
	}

	/**
	 * invitationCode and cityId may be ""; contactInfo and craftCategoryIds may be null.
	 */
	public static JSONObject buildAccountBody(String phone, String password, String verificationCode,
			String invitationCode, AccountType accountType, Map<String, List<String>> contactInfo,
			String cityId, List<String> craftCategoryIds) {
		JSONObject json = new JSONObject();
		put(json, "phone", phone);
		put(json, "password", password);
		put(json, "verification_code", verificationCode);
		// invitation_code and city_id are sent even when they are "", since only a null value
		// drops a key.
		put(json, "invitation_code", invitationCode);
		// Null-checked, so account_type is simply absent when no type is given.
		put(json, "account_type", accountType != null ? accountType.getValue() : null);
		// A null map or list drops its key; otherwise it is wrapped in a new JSONObject or
		// JSONArray and sent nested under contact_info or craft_category_ids.
		put(json, "contact_info", contactInfo != null ? new JSONObject(contactInfo) : null);
		put(json, "city_id", cityId);
		put(json, "craft_category_ids", craftCategoryIds != null ? new JSONArray(craftCategoryIds) : null);
		return json;
	}

	/**
	 * The caller passes the uploaded image's key.
	 */
	public static JSONObject buildAvatarBody(String avatarKey) {
		JSONObject json = new JSONObject();
		put(json, "avatar", avatarKey);
		return json;
	}

	public static JSONObject buildFavoriteWorkerBody(String workerId) {
		JSONObject json = new JSONObject();
		// The id goes in as a string under worker_id; buildFavoriteMerchantBody below does the
		// same under merchant_id.
		put(json, "worker_id", workerId);
		return json;
	}

	public static JSONObject buildFavoriteMerchantBody(String merchantId) {
		JSONObject json = new JSONObject();
		put(json, "merchant_id", merchantId);
		return json;
	}
}
