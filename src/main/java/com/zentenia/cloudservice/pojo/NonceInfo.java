/*
 * Mutable holder for one nonce string; setNonce replaces it in place.
 */
package com.zentenia.cloudservice.pojo;

public class NonceInfo {

	private String nonce;

	public NonceInfo(String nonce) {
		this.nonce = nonce;
	}

	public String getNonce() {
		return nonce;
	}

	public void setNonce(String nonce) {
		this.nonce = nonce;
	}
}
