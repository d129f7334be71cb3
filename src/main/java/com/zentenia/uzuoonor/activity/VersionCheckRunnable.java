package com.zentenia.uzuoonor.activity;

import com.zentenia.cloudservice.CloudServiceClient;

/**
 * Asks the backend whether a version newer than versionName exists. The answer comes back to
 * WelcomeReceiver as "GET_NEW_VERSION".
 */
class VersionCheckRunnable implements Runnable {
    final WelcomeActivity activity;
    final String versionName;

    VersionCheckRunnable(WelcomeActivity activity, String versionName) {
        this.activity = activity;
        this.versionName = versionName;
    }

    public void run() {
        CloudServiceClient.peekInstance().checkNewVersion(versionName);
    }
}
