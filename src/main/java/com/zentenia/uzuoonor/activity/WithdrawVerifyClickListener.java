/*
 * When clicked, asks the cloud client to send a withdraw verification code to the house owner's
 * phone. Success comes back as the broadcast that WithdrawReceiver answers with a countdown.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.PhoneVerifyAction;
import com.zentenia.uzuoonor.UzuooNormalApp;

class WithdrawVerifyClickListener implements View.OnClickListener {
    final WithdrawCashActivity activity;

    WithdrawVerifyClickListener(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        CloudServiceClient.peekInstance().requestPhoneVerification(UzuooNormalApp.houseOwners.getPhone(),
                PhoneVerifyAction.WITHDRAW);
    }
}
