/*
 * Updates the home page from broadcasts. A new push message sets the popup text and its click
 * handler, and a version result may show an update dialog. Message-group and account updates
 * refresh the unread count, and logout hides the count badge.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.zentenia.cloudservice.pojo.enums.ReceivePMType;
import com.zentenia.cloudservice.pojo.rpm.BaseRMsg;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.Version;

class HomePageReceiver extends BroadcastReceiver {
    final HomePageActivity activity;

    HomePageReceiver(HomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("new_message")) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                BaseRMsg baseRMsg = (BaseRMsg) bundle.getSerializable("baseRMsg");
                ReceivePMType type = (ReceivePMType) bundle.getSerializable("type");

                activity.popupMsgContent.setText(baseRMsg.getBrief());
                activity.checkNewMessageAlert();
                // The listener captures this message and type, so each new message replaces the
                // previous click target.
                activity.popupMsgContent.setOnClickListener(new HomePageMessageClickListener(this, type, baseRMsg));
            }
        } else if ("GET_NEW_VERSION".equals(action)) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                activity.latestVersion = (Version) extras.getSerializable("newVersion");
                // Only statuses 1 and 2 show the dialog, and the status is passed on. Any other
                // status just stores the version for HomePageUpdateListener to read.
                if (activity.latestVersion.getStatus() == 1 || activity.latestVersion.getStatus() == 2) {
                    activity.showUpdateDialog(activity.latestVersion.getStatus());
                }
            }
            // 刷新有更新后
        } else if ("message_group_update".equals(action)) {
            // Group updates refresh the count only when UzuooNormalApp.houseOwners is set, while
            // account-info success refreshes it unconditionally.
            if (UzuooNormalApp.houseOwners != null) {
                activity.updateMessageCount();
            }
        } else if ("getAccountInfo_success".equals(action)) {
            // 刷新消息条
            activity.updateMessageCount();
        } else if ("self_logout".equals(action)) {
            activity.newMessageCount.setVisibility(View.GONE);
        }
    }
}
