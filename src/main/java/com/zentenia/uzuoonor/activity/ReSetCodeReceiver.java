/*
 * Reacts to password reset broadcasts: a successful reset goes to login and closes this screen,
 * and a sent verification code starts the countdown on the code button.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentenia.uzuoonor.util.DateUtils;

class ReSetCodeReceiver extends BroadcastReceiver {
    final ReSetCodeActivity activity;
    ReSetCodeReceiver(ReSetCodeActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("reset_password_success")){
            // Login opens before finish(), so the user is not left with no screen after the reset.
            ActivityLauncher.launchLogin(activity);
            activity.finish();
        } else if (action.equals("phone_verification_tokens_success")) {
            //验证码按钮点击过后倒计时开始执行
            DateUtils.startCountdown(activity.verifyaction_btn);
        }
    }
}
