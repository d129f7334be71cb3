/*
 * Reacts to the two answers the withdraw screen waits for. An order post answered with extras
 * opens the success screen and closes this one. A successful verification request starts the
 * countdown on the verify button.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zentenia.uzuoonor.util.DateUtils;

class WithdrawReceiver extends BroadcastReceiver {
    final WithdrawCashActivity activity;

    WithdrawReceiver(WithdrawCashActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("com.zentenia.uzuoo.POST_PAYMENT_ORDERS")) {
            // The success screen receives the paymentOrder that WithdrawSubmitClickListener stored
            // on the activity. The answer's own extras are only checked for presence, not read.
            if (intent.getExtras() != null) {
                Intent finishIntent = new Intent(this.activity, WithdrawCashSucceed.class);
                finishIntent.putExtra("paymentOrder", this.activity.paymentOrder);
                this.activity.startActivity(finishIntent);
                this.activity.finish();
            }
        } else if (action.equals("phone_verification_tokens_success")) {
            DateUtils.startCountdown(this.activity.verifyButton);
        }
    }
}
