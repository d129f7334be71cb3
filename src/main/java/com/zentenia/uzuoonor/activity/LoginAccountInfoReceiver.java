/*
 * Closes the login screen once a broadcast reports that account info was fetched successfully. Any
 * other broadcast action leaves the screen open.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class LoginAccountInfoReceiver extends BroadcastReceiver {
    final LoginActivity activity;

    LoginAccountInfoReceiver(LoginActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("getAccountInfo_success")) {
            activity.finish();
        }
    }
}
