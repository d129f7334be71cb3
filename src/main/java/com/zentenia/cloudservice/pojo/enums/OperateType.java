/*
 * Names each kind of request the cloud client makes; ResponseListener's onResult and onFailure
 * receive it, so a caller can tell which request a body or error code belongs to. Each constant
 * carries one failure action string, set at declaration and read through getErrorValue.
 */
package com.zentenia.cloudservice.pojo.enums;

/**
 * 请求类型. getErrorValue() is the local broadcast action sent when the request fails: each is
 * unique and differs from every success action (LOGIN's is the "login_fail" that the login
 * screens listen for).
 */
public enum OperateType {
	/**
	 * Apart from LOGIN, every action is the constant's name in lower case with "_error" appended,
	 * e.g. CHECK_NEW_VERSION gives "check_new_version_error". A new constant that follows this
	 * pattern cannot clash with an existing action as long as its name is new.
	 */
	CHECK_NEW_VERSION("check_new_version_error"),
	CHECK_PHONE_NUMBER("check_phone_number_error"),
	/**
	 * The handshake request, the one ErrorType says is redone after the token codes 2001-2003.
	 */
	CREATE_ACCESS_TOKEN("create_access_token_error"),
	CREATE_ACCOUNT("create_account_error"),
	CREATE_NONCE("create_nonce_error"),
	/**
	 * The action repeats the constant's spelling exactly (FAVORITEMERCHANTS here, singular
	 * FAVORITEWORKER on the next line), so a receiver must match those exact strings.
	 */
	DELETE_HOUSEOWNERS_FAVORITEMERCHANTS("delete_houseowners_favoritemerchants_error"),
	DELETE_HOUSEOWNERS_FAVORITEWORKER("delete_houseowners_favoriteworker_error"),
	GET_CAPITALACCOUNT("get_capitalaccount_error"),
	GET_CAPITALACCOUNT_DETAILS("get_capitalaccount_details_error"),
	GET_CAPITALACCOUNT_UBEANS("get_capitalaccount_ubeans_error"),
	GET_CAPITALACCOUNT_UBEANS_DETAILS("get_capitalaccount_ubeans_details_error"),
	GET_CITY_ADVERTISEMENT("get_city_advertisement_error"),
	GET_CITY_CRAFT_SETTING("get_city_craft_setting_error"),
	GET_CITY_RECOMMENDATION("get_city_recommendation_error"),
	GET_CONTRACT("get_contract_error"),
	GET_CONTRACTS_ALL_BUILDINGLOGS("get_contracts_all_buildinglogs_error"),
	GET_CONTRACTS_ITEM_BUILDINGLOGS("get_contracts_item_buildinglogs_error"),
	GET_CONTRACTS_ITEM_BUILDINGLOG_BY_ID("get_contracts_item_buildinglog_by_id_error"),
	GET_CONTRACTS_ITEM_CHANGES("get_contracts_item_changes_error"),
	GET_CONTRACT_ITEMS("get_contract_items_error"),
	GET_COUNTRIES("get_countries_error"),
	GET_COUNTRY_ADMINISTRATIVEDIVISION("get_country_administrativedivision_error"),
	GET_HOUSEOWNERS_ACCOUNT_INFO("get_houseowners_account_info_error"),
	GET_HOUSEOWNERS_CONSUMPTIONS("get_houseowners_consumptions_error"),
	GET_HOUSEOWNERS_COUPONS("get_houseowners_coupons_error"),
	GET_HOUSEOWNERS_FAVORITE_MERCHANTS("get_houseowners_favorite_merchants_error"),
	GET_HOUSEOWNERS_FAVORITE_WORKERS("get_houseowners_favorite_workers_error"),
	GET_HOUSEOWNERS_ORDERS("get_houseowners_orders_error"),
	GET_LEVEL_RULES("get_level_rules_error"),
	GET_MERCHANTS("get_merchants_error"),
	GET_MERCHANTS_ACCOUNT_INFO("get_merchants_account_info_error"),
	GET_MERCHANTS_DECORATION_CASES("get_merchants_decoration_cases_error"),
	GET_MERCHANTS_DECORATION_CASES_BY_ID("get_merchants_decoration_cases_by_id_error"),
	GET_MERCHANTS_MERCHANDISE("get_merchants_merchandise_error"),
	GET_MERCHANTS_ROLES("get_merchants_roles_error"),
	GET_NEARBY("get_nearby_error"),
	GET_ORDER_DETAIL("get_order_detail_error"),
	GET_PAYMENT_ORDER_STATUS("get_payment_order_status_error"),
	GET_REVIEWS("get_reviews_error"),
	GET_REVIEW_BY_ID("get_review_by_id_error"),
	GET_WORKERS("get_workers_error"),
	GET_WORKERS_ACCOUNT_INFO("get_workers_account_info_error"),
	GET_WORKERS_DECORATION_CASES("get_workers_decoration_cases_error"),
	GET_WORKERS_DECORATION_CASES_BY_ID("get_workers_decoration_cases_by_id_error"),
	GET_WORKERS_ROLES("get_workers_roles_error"),
	/**
	 * Changing this action would cut off the login screens that listen for it, so it keeps "_fail"
	 * even though it breaks the "_error" pattern.
	 */
	LOGIN("login_fail"),
	LOGOUT("logout_error"),
	PHONE_VERIFICATION_TOKENS("phone_verification_tokens_error"),
	POST_ACCOUNT_AVATAR("post_account_avatar_error"),
	POST_CONTRACTS_ITEM_ACTIONS("post_contracts_item_actions_error"),
	POST_CONTRACTS_STATUS("post_contracts_status_error"),
	POST_FEEDBACKS("post_feedbacks_error"),
	POST_HOUSEOWNERS_FAVORITEMERCHANTS("post_houseowners_favoritemerchants_error"),
	POST_HOUSEOWNERS_FAVORITEWORKERS("post_houseowners_favoriteworkers_error"),
	POST_ORDERS("post_orders_error"),
	POST_PAYMENT_ORDERS("post_payment_orders_error"),
	POST_REVIEWS("post_reviews_error"),
	REFRESH_TOKEN("refresh_token_error"),
	RESET_PASSWORD("reset_password_error"),
	UPLOAD_PROFILE("upload_profile_error"),
	UPLOAD_TOKEN("upload_token_error");

	/**
	 * Assigned only by the constructor, so it does not change once the constant exists.
	 */
	private String errorValue;

	private OperateType(String errorValue) {
		this.errorValue = errorValue;
	}

	/**
	 * Never null, since every constant passes a string literal.
	 */
	public String getErrorValue() {
		return this.errorValue;
	}
}
