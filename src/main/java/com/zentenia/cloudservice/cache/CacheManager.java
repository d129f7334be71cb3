package com.zentenia.cloudservice.cache;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The one string store of the app and of its cloud client (a SharedPreferences file): the
 * client's credentials and session under the KEY_* keys, and the app's own settings under theirs.
 * A key never written reads as "".
 */
public class CacheManager {

	public static final String KEY_APP_ID = "app_id";
	public static final String KEY_APP_SECRET = "app_secret";
	public static final String KEY_APP_KEY = "app_key";
	public static final String KEY_NONCE = "nonce";
	public static final String KEY_ACCESS_TOKEN = "access_token";
	public static final String KEY_EXPIRED_IN = "expired_in";
	public static final String KEY_REFRESH_TOKEN = "refresh_token";
	public static final String KEY_ACCOUNT_ID = "account_id";
	public static final String KEY_SESSION_ID = "session_id";

	private static final String PREFS_NAME = "uzuoo_cache";

	private static CacheManager instance = null;

	private final SharedPreferences preferences;

	private CacheManager(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Binds the store to the given context's application; every later getInstance() returns it.
	 */
	public static synchronized CacheManager init(Context context) {
		instance = new CacheManager(context);
		return instance;
	}

	public static CacheManager getInstance() {
		return instance;
	}

	public String getString(String key) {
		return preferences.getString(key, "");
	}

	public void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}
