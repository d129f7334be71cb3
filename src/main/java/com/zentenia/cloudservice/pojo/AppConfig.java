package com.zentenia.cloudservice.pojo;

/**
 * The app's credentials: appId goes in the /applications/{appId} paths, appKey:appSecret is the
 * Basic auth pair.
 */
public class AppConfig {

	private String appId;
	private String appSecret;
	private String appKey;

	public AppConfig(String appId, String appSecret, String appKey) {
		this.appId = appId;
		this.appSecret = appSecret;
		this.appKey = appKey;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppSecret() {
		return appSecret;
	}

	public String getAppKey() {
		return appKey;
	}
}
