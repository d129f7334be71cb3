/*
 * On every broadcast it receives, whatever the action, shows a thank-you dialog over
 * FeedbackActivity. Its confirm button closes the activity through FeedbackDialogClickListener.
 */
package com.zentenia.uzuoonor.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class FeedbackReceiver extends BroadcastReceiver {
    final FeedbackActivity activity;

    FeedbackReceiver(FeedbackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        // The dialog is built on the activity rather than the receiver's context, because a dialog
        // needs an activity window.
        AlertDialog.Builder dialog = new AlertDialog.Builder(activity);
        dialog.setMessage("谢谢您的宝贵意见！安家已收到..");
        dialog.setPositiveButton("确认", new FeedbackDialogClickListener(this));

        AlertDialog alertDialog = dialog.create();
        alertDialog.show();
    }

}
