package com.zentenia.cloudservice;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

/**
 * Hooks the opened push socket up to the client: every text frame is posted to the client's
 * main-thread handler, which passes it on to handlePushMessage.
 */
class WebSocketConnectCallback implements AsyncHttpClient.WebSocketConnectCallback {

	private final CloudServiceClient client;

	WebSocketConnectCallback(CloudServiceClient client) {
		this.client = client;
	}

	@Override
	public void onCompleted(Exception ex, WebSocket webSocket) {
		if (ex != null) {
			ex.printStackTrace();
			return;
		}
		webSocket.setStringCallback(new WebSocket.StringCallback() {
			@Override
			public void onStringAvailable(String s) {
				client.mainHandler.obtainMessage(0, s).sendToTarget();
			}
		});
	}
}
