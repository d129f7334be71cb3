package com.zentenia.cloudservice.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.zentenia.cloudservice.cache.CacheManager;

import java.util.UUID;

/**
 * One-time setup of the client: gives this install a device id (kept in the store under
 * "device_id", sent with the nonce request) and gathers the device data of the profile upload.
 */
public class SdkInitializer {

	static String deviceId = "";
	static String appVersion = "";

	public static void init(Context context) {
		// Runs before the client binds the store itself, so it binds it here.
		CacheManager cache = CacheManager.init(context);
		deviceId = cache.getString("device_id");
		if (TextUtils.isEmpty(deviceId)) {
			deviceId = UUID.randomUUID().toString();
			cache.putString("device_id", deviceId);
		}
		try {
			appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			appVersion = "";
		}
	}
}
