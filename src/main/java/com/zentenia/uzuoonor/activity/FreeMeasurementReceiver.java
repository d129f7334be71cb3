/*
 * Drives FreeMeasurementActivity's order flow from cloud-service broadcasts. A phone check chooses
 * login or registration verification and records the choice in tellIsCreate. Registration success
 * logs in by phone, and account-info success calls submit. A post success shows a dialog when an
 * order id came back and otherwise toasts and closes. Post failures toast or re-enable the submit
 * button.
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

class FreeMeasurementReceiver extends BroadcastReceiver {
    final FreeMeasurementActivity activity;

    FreeMeasurementReceiver(FreeMeasurementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("post_order_success")) {

            Bundle bundle = intent.getExtras();
            // With no bundle or an empty order id, control falls through to the toast and finish.
            // The return keeps the activity open while the dialog shows.
            if (bundle != null) {
                String order_id = bundle.getString("order_id");
                if (StringUtils.isNotEmpty(order_id)) {
                    activity.showAlertDialog(order_id);
                    return;
                }
            }
            Toast.makeText(activity, "您的订单发布成功，可以在您的订单中查看了，亲！", Toast.LENGTH_LONG).show();
            activity.finish();
        } else if ("checkPhone_isCreate".equals(action)) {
            // 登录
            CloudServiceClient.peekInstance().requestPhoneVerification(activity.tell, PhoneVerifyAction.LOGIN);
            // true marks that the number already has an account and that verification was
            // requested for login.
            activity.tellIsCreate = true;
        } else if (OperateType.CHECK_PHONE_NUMBER.getErrorValue().equals(action)) {
            // 注册
            CloudServiceClient.peekInstance().requestPhoneVerification(activity.tell, PhoneVerifyAction.REGISTER);
            // false marks the registration path taken after the phone check returned its error
            // action.
            activity.tellIsCreate = false;
        } else if ("register_success".equals(action)) {

            // Logs in with the number and password held by the activity. The account-info success
            // that follows then submits the order.
            CloudServiceClient.peekInstance().login(GrantType.PHONE, activity.tell, activity.password);
        } else if ("fail".equals(action)) {
            Toast.makeText(activity, "您的订单发布失败请重试！", Toast.LENGTH_LONG).show();
        } else if (action.equals("getAccountInfo_success")) {
            activity.submit();
        } else if (action.equals(OperateType.POST_ORDERS.getErrorValue())) {
            activity.measurement_submit_btn.setEnabled(true);
        }
    }
}
