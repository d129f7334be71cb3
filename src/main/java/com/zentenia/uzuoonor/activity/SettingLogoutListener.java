/*
 * Confirms logout from settings. It clears the stored house owners, cancels every shown
 * notification, logs out of the cloud client, broadcasts the logout through the activity and then
 * closes the settings screen.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.UzuooNormalApp;

class SettingLogoutListener implements DialogInterface.OnClickListener {
    final SettingActivity activity;

    SettingLogoutListener(SettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        UzuooNormalApp.clearHouseOwners();
        this.activity.mNotificationManager.cancelAll();
        CloudServiceClient.peekInstance().logout();
        this.activity.loGoutBroadcast();
        this.activity.finish();
    }
}
