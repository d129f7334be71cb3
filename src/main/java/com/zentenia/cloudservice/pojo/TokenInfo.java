package com.zentenia.cloudservice.pojo;

/**
 * The access token from the handshake; expiredIn is kept as the string of the reply's seconds.
 */
public class TokenInfo {

	private String accessToken;
	private String refreshToken;
	private String expiredIn;

	public TokenInfo(String accessToken, String refreshToken, String expiredIn) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
		this.expiredIn = expiredIn;
	}

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExpiredIn() {
		return expiredIn;
	}

	public void setExpiredIn(String expiredIn) {
		this.expiredIn = expiredIn;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}
}
