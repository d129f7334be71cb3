/*
 * Handles the payment flow's broadcasts for the pay screen. A posted payment order stores its id
 * and starts the payment. A status reply of 0 ends the screen; its next step depends on whether
 * WeChat Pay was the back end. A capital account reply updates the balance text.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zentenia.cloudservice.pojo.enums.BackEnd;
import com.zentenia.cloudservice.pojo.enums.PayOrderType;
import com.zentenia.uzuoonor.pojo.CapitalAccount;
import com.zentenia.uzuoonor.pojo.PaymentOrderResult;

/**
 * 订单支付
 */
class PayOrderReceiver extends BroadcastReceiver {
    final PayOrderActivity activity;
    PayOrderReceiver(PayOrderActivity activity){
        this.activity= activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        if (action.equals("com.zentenia.uzuoo.POST_PAYMENT_ORDERS")){
            if (bundle != null) {
                PaymentOrderResult result = (PaymentOrderResult)bundle.getSerializable("paymentOrderResult");
                // Stored before pay() so that PayOrderHandler can query this order's status once
                // the SDK result arrives.
                activity.uzuooPayNo = result.getId();
                activity.pay(result);
            }
        } else if (action.equals("com.zentenia.uzuoo.GET_PAYMENT_ORDER_STATUS")){
            // Only a status of 0 is acted on; any other value leaves the screen open with no
            // message.
            int status = bundle.getInt("paymentorderstatus");
            // For back ends other than WeChat Pay, the result screen opens with the payment order
            // and this screen closes.
            if (status == 0 && activity.backEnd != BackEnd.WXPAY) {
                // 跳转到支付结果获取界面
                ActivityLauncher.launchPaymentResult(activity, activity.paymentOrder);
                activity.finish();
            } else if (status == 0 && activity.backEnd == BackEnd.WXPAY) {
                Toast.makeText(activity, "支付成功",
                        Toast.LENGTH_SHORT).show();
                // For WeChat Pay, only an earnest payment goes on to the unsigned order detail
                // screen; other types just close this screen.
                if (activity.paymentOrder.getType() == PayOrderType.EARNEST) {
                    ActivityLauncher.launchOrderDetailsNoSign(activity, activity.paymentOrder.getOrder_id());
                }
                activity.finish();
            }
        } else if (action.equals("get_capitalaccount")) {
            activity.capitalAccount = (CapitalAccount) intent.getExtras().getSerializable("capitalAccount");
            if (activity.capitalAccount != null) {
                // The balance is divided by 100 for display, so a balance of 2550 shows as 25.5￥.
                activity.balanceAccountTextView.setText("账户余额:" + activity.capitalAccount.getBalance() / 100.0 + "￥");
            }
        }
    }
}
