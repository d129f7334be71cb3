/*
 * Runs the welcome activity's goToNextScreen on the thread it is given; WelcomeReceiver starts it
 * as the splash thread.
 */
package com.zentenia.uzuoonor.activity;

class NextScreenRunnable implements Runnable {
    final WelcomeReceiver receiver;

    NextScreenRunnable(WelcomeReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        this.receiver.activity.goToNextScreen();
        System.out.println("收到new version==================2");
    }
}
