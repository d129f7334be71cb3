/*
 * Handles the broadcasts for the final payment screen. A list of contract item changes adds its
 * amount to the money due and updates both price texts. A posted payment order closes the screen.
 * A payment post error enables the pay button again.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zentenia.cloudservice.pojo.enums.OperateType;

import java.util.ArrayList;

class PrePaymentReceiver extends BroadcastReceiver {
    final PrePaymentActivity activity;

    PrePaymentReceiver(PrePaymentActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("get_contracts_item_changes_success".equals(action)){
            // 合同条目变更获取成功的返回
            Bundle bundle = intent.getExtras();
            // Unchecked cast; the extras must hold the list under "changelist".
            activity.list = (ArrayList)bundle.getSerializable("changelist");
            if (activity.list != null) {
                activity.settlementPaymentAdapter.setChanges(activity.list);
                // The change amount is added to the current total rather than replacing it, so
                // each broadcast of this kind raises the total again.
                activity.money = activity.money + activity.getChangeMoney(activity.list);
                activity.should_pay.setText(String.valueOf(activity.money) + "元");
                activity.actual_pay.setText(String.valueOf(activity.money) + "元");
            }
        } else if (action.equals("com.zentenia.uzuoo.POST_PAYMENT_ORDERS")) {
            Toast.makeText(activity, "尾款已托管", Toast.LENGTH_SHORT)
                    .show();
            activity.finish();
        } else if (action.equals(OperateType.POST_PAYMENT_ORDERS.getErrorValue())) {
            // The error action comes from OperateType, so a failed post lets the user press pay
            // again.
            activity.prepayment_pay_btn.setEnabled(true);
        }
    }
}
