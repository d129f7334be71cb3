package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentenia.uzuoonor.util.DateUtils;

/**
 * Closes the code-login screen once account info has loaded, and starts the resend countdown on
 * its code button once a code was sent; other actions are ignored.
 */
class LoginReceiver extends BroadcastReceiver {
    final VerifyactionLoginActivity activity;

    LoginReceiver(VerifyactionLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("getAccountInfo_success")) {
            activity.finish();
        } else if (action.equals("phone_verification_tokens_success")) {
            //验证码按钮点击过后倒计时开始执行
            DateUtils.startCountdown(activity.verifyaction_btn);
        }
    }
}
