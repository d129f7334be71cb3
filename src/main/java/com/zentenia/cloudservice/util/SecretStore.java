package com.zentenia.cloudservice.util;

/**
 * Keeps the handshake secret (nonce + app secret) for this process.
 */
public class SecretStore {

	private static String secret = "";

	public static synchronized void save(String secret) {
		SecretStore.secret = secret;
	}
}
