/*
 * Runnable that SharePopup.notifyResult posts to its uiHandler, holding the posting popup as
 * owner.
 */
package com.zentenia.uzuoonor.util;

class NoopRunnable implements Runnable {
    final SharePopup owner;

    NoopRunnable(SharePopup owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
    }
}
