/*
 * Runs the welcome activity's goToNextScreen on the thread that WelcomeStartClickListener starts.
 */
package com.zentenia.uzuoonor.activity;

class WelcomeStartRunnable implements Runnable {
    final WelcomeStartClickListener listener;

    WelcomeStartRunnable(WelcomeStartClickListener listener) {
        this.listener = listener;
    }

    public void run() {
        this.listener.activity.goToNextScreen();
    }
}
