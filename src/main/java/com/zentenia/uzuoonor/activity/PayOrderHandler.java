/*
 * Handles the result string from the Alipay SDK, which PayOrderRunnable posts as message 101. A
 * confirmed success leads to a server query for the payment order status. A pending result or a
 * failure only shows a toast.
 */
package com.zentenia.uzuoonor.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.pojo.PayResult;

/**
 * 支付宝支付处理类
 */
class PayOrderHandler extends Handler {
    final PayOrderActivity activity;
    PayOrderHandler(PayOrderActivity activity){
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what){
            // 101 is the message code that PayOrderRunnable uses; any other code is ignored.
            case 101:{
                PayResult payResult = new PayResult((String) msg.obj);
                String resultInfo = payResult.getResult();
                String resultStatus = payResult.getResultStatus();
                // -1 when the result text has no success="true" marker.
                int index = resultInfo.indexOf("success=\"true\"");
                // 判断resultStatus 为“9000”则代表支付成功
                if (TextUtils.equals(resultStatus, "9000") && index != -1) {
                    // uzuooPayNo is the payment order id stored by PayOrderReceiver when the order
                    // was posted, so the order must be posted before the payment runs.
                    CloudServiceClient.peekInstance().getPaymentOrderStatus(PayOrderActivity.uzuooPayNo);
                }  else if(TextUtils.equals(resultStatus, "8000")){
                    Toast.makeText(activity, "支付结果确认中",
                            Toast.LENGTH_SHORT).show();
                } else {
                    // 判断resultStatus 为非“9000”则代表可能支付失败
                    Toast.makeText(activity, "支付失败",
                            Toast.LENGTH_SHORT).show();
                }
                break;
            }
        }
    }
}
