package com.zentenia.cloudservice;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Runs the client's socket work on the main looper: a text frame posted here (as msg.obj) is
 * handed to handlePushMessage, so the listener hears of pushes on the main thread.
 */
class MainThreadHandler extends Handler {

	private final CloudServiceClient client;

	MainThreadHandler(CloudServiceClient client, Looper looper) {
		super(looper);
		this.client = client;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.obj instanceof String) {
			client.handlePushMessage((String) msg.obj);
		}
	}
}
