package com.zentenia.cloudservice.pojo.enums;

/**
 * 服务器错误码. An error reply carries {"code": n}; getMessage() is the text shown to the user.
 * The three token codes (2001-2003) make the client drop its token and redo the handshake.
 */
public enum ErrorType {
	ERR_BAD_PARAMS(1001, "请求参数有误"),
	ERR_NOT_FOUND(1002, "请求的内容不存在"),
	ERR_WRONG_CREDENTIAL(1003, "账号、密码或验证码错误"),
	ERR_PHONE_REGISTERED(1004, "该手机号已注册"),
	ERR_BALANCE_NOT_ENOUGH(1005, "账户余额不足"),
	ERR_APP_ACCESS_TOKEN_INVALID(2001, "访问令牌无效"),
	ERR_APP_TOKEN_NOT_FOUND(2002, "访问令牌不存在"),
	ERR_APP_ACCESS_TOKEN_INVALID_1(2003, "访问令牌已过期");

	private int code;
	private String message;

	private ErrorType(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * Returns null for a code this client does not know.
	 */
	public static ErrorType getErrorCode(int code) {
		for (ErrorType errorType : values()) {
			if (errorType.code == code) {
				return errorType;
			}
		}
		return null;
	}

	public String getMessage() {
		return this.message;
	}
}
