package com.zentenia.cloudservice.pojo;

/**
 * The logged-in session: both ids come from the login reply (session_id, account_id).
 */
public class SessionInfo {

	private String sessionId;
	private String accountId;

	public SessionInfo(String sessionId, String accountId) {
		this.sessionId = sessionId;
		this.accountId = accountId;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getAccountId() {
		return accountId;
	}

	public void setAccountId(String accountId) {
		this.accountId = accountId;
	}
}
