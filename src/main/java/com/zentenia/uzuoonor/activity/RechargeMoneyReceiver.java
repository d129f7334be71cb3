package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

/**
 * Payment status for the recharge screen: status 0 (paid) tells the user and closes the screen;
 * any other status does nothing.
 */
class RechargeMoneyReceiver extends BroadcastReceiver {
    final RechargeMoneyActivity activity;

    RechargeMoneyReceiver(RechargeMoneyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (action.equals("com.zentenia.uzuoo.GET_PAYMENT_ORDER_STATUS") && bundle != null) {
            int status = bundle.getInt("paymentorderstatus", -1);
            if (status == 0) {
                Toast.makeText(activity, "充值成功", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }
    }
}
