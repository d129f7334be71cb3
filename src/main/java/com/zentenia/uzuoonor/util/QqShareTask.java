package com.zentenia.uzuoonor.util;

import android.os.Bundle;
import android.os.Message;

/**
 * Logs the share params, sends them to QQ, then wakes owner.messageHandler with an empty message
 * that carries no data.
 */
class QqShareTask implements Runnable {
    private final SharePopup owner;
    final Bundle bundle;

    QqShareTask(SharePopup owner, Bundle bundle) {
        this.owner = owner;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        owner.printBundle(bundle);
        owner.shareToQQ(bundle);
        Message message = owner.messageHandler.obtainMessage();
        owner.messageHandler.sendMessage(message);
    }
}
