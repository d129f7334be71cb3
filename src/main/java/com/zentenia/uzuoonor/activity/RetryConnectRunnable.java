/*
 * Runs the welcome activity's goToNextScreen on the splash thread that RetryConnectClickListener
 * restarts.
 */
package com.zentenia.uzuoonor.activity;

class RetryConnectRunnable implements Runnable {
    final RetryConnectClickListener listener;

    RetryConnectRunnable(RetryConnectClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.goToNextScreen();
    }
}
