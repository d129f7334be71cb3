/*
 * Reacts to registration broadcasts. A successful registration logs in with the entered phone and
 * password. The account info that follows closes the screen. A sent verification code starts the
 * countdown on the code button.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.GrantType;
import com.zentenia.uzuoonor.util.DateUtils;

class RegisterReceiver extends BroadcastReceiver {
    final RegisterActivity activity;
    RegisterReceiver(RegisterActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("register_success")){
            // The login runs only when both the phone and the password are non-empty; otherwise
            // registration ends without a login.
            if (!activity.tell.equals("") && !activity.pw.equals("")) {
                CloudServiceClient.peekInstance().login(
                        GrantType.PHONE, activity.tell, activity.pw);
            }
        } else if (action.equals("getAccountInfo_success")) {
            // The screen closes on the account info reply, not on the registration reply, so it
            // stays open until the login has loaded the account.
            activity.finish();
        } else if (action.equals("phone_verification_tokens_success")){
            //验证码按钮点击过后倒计时开始执行
            DateUtils.startCountdown(activity.verifyaction_btn);
        }
    }
}
