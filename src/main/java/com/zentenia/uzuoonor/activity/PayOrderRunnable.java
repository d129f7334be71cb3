/*
 * Runs the Alipay payment for the given order string, then sends the raw result to the activity's
 * handler as message 101, where PayOrderHandler reads it.
 */
package com.zentenia.uzuoonor.activity;

import android.os.Message;

import com.alipay.sdk.app.PayTask;

class PayOrderRunnable implements Runnable {
    final PayOrderActivity activity;
    final String orderInfo;
    PayOrderRunnable(PayOrderActivity activity, String orderInfo){
        this.activity = activity;
        this.orderInfo = orderInfo;
    }

    @Override
    public void run() {
        PayTask alipay = new PayTask(activity);
        //调用支付接口，获取支付结果
        String result = alipay.pay(orderInfo);

        Message msg = new Message();
        msg.what = 101;
        msg.obj = result;
        // The result goes through the handler, so the toasts and follow-up requests run on the
        // handler's thread rather than on this one.
        activity.handler.sendMessage(msg);
    }
}
