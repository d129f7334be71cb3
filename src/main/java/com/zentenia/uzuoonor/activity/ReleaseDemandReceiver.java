/*
 * Reacts to cloud-service broadcasts while a demand is being released, and drives the release
 * screen through phone check, verification, login and order posting. An existing phone requests a
 * login verification code and a phone-check error requests a registration code. The tellIsCreate
 * flag on the activity records which of the two was requested. After registration the client logs
 * in with the screen's stored phone and password, and fresh account info triggers submit. Post
 * success then either opens the follow-up dialog or shows a toast and closes the screen.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.GrantType;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.cloudservice.pojo.enums.PhoneVerifyAction;
import com.zentenia.uzuoonor.util.StringUtils;

class ReleaseDemandReceiver extends BroadcastReceiver {
    final ReleaseDemandActivity activity;

    ReleaseDemandReceiver(ReleaseDemandActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // Broadcasts reaching this receiver must carry an action, because equals is called on it
        // directly.
        String action = intent.getAction();
        if (action.equals("post_order_success")) {
            String orderId;
            Bundle extras = intent.getExtras();
            // Missing extras or an empty order id leave nothing to link to, so control falls
            // through to the generic toast and the screen closes.
            if (extras != null) {
                orderId = extras.getString("order_id");
                if (StringUtils.isNotEmpty(orderId)) {
                    this.activity.showAlertDialog(orderId);
                    return;
                }
            }
            Toast.makeText(this.activity, "您的订单发布成功，可以在您的订单中查看了，亲！", Toast.LENGTH_LONG).show();
            this.activity.finish();
        } else if (action.equals("checkPhone_isCreate")) {
            CloudServiceClient.peekInstance().requestPhoneVerification(this.activity.tell, PhoneVerifyAction.LOGIN);
            this.activity.tellIsCreate = true;
        } else if (action.equals(OperateType.CHECK_PHONE_NUMBER.getErrorValue())) {
            CloudServiceClient.peekInstance().requestPhoneVerification(this.activity.tell, PhoneVerifyAction.REGISTER);
            this.activity.tellIsCreate = false;
        } else if (action.equals("register_success")) {
            CloudServiceClient.peekInstance().login(GrantType.PHONE, this.activity.tell, this.activity.password);
        } else if (action.equals("fail")) {
            Toast.makeText(this.activity, "您的订单发布成功失败请重试！", Toast.LENGTH_LONG).show();
        } else if (action.equals("getAccountInfo_success")) {
            this.activity.submit();
        } else if (action.equals(OperateType.POST_ORDERS.getErrorValue())) {
            this.activity.demand_submit_btn.setEnabled(true);
        }
    }
}
