package com.zentenia.uzuoonor.activity;

class VersionCheckRunnable2 implements Runnable {
    final WelcomeReceiver receiver;

    VersionCheckRunnable2(WelcomeReceiver receiver) {
        this.receiver = receiver;
    }

    public void run() {
        // Moves past the welcome screen when the version needs no update dialog.
        this.receiver.activity.goToNextScreen();
        System.out.println("收到new version==================2");
    }
}
