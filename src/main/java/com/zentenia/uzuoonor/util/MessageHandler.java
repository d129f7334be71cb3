/*
 * Handler subclass that SharePopup creates for its messageHandler field, keeping the creating
 * popup as owner.
 */
package com.zentenia.uzuoonor.util;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final SharePopup owner;

    MessageHandler(SharePopup owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
    }
}
