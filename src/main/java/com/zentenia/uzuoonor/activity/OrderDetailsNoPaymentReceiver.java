/*
 * Runs the unpaid order screen through a chain of broadcasts. The order detail reply triggers a
 * request for the city's deposit setting for that craft. That reply sets the deposit amount and
 * shows the view. A payment-order broadcast shows a toast and closes the screen.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.pojo.CraftSetting;
import com.zentenia.uzuoonor.pojo.OrdersDetail;

class OrderDetailsNoPaymentReceiver extends BroadcastReceiver {
    final OrderDetailsNoPaymentActivity activity;

    OrderDetailsNoPaymentReceiver(OrderDetailsNoPaymentActivity activity){
        this.activity = activity;
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle data = intent.getExtras();
        if(action.equals("getOrdersDetail_success")){
            activity.ordersDetail = (OrdersDetail) data.getSerializable("ordersDetail");
            // A missing order stops the chain, so the deposit request is never sent and this
            // receiver never calls showView.
            if(null != activity.ordersDetail){
                CloudServiceClient.peekInstance().getCityCraftSetting(activity.ordersDetail.getCity_id(),activity.ordersDetail.getCraft());//获取订金设置
            }
        }else if (action.equals("GET_CITY_CRAFT_SETTING")){//拿到订金
            CraftSetting craftSetting = (CraftSetting) data.getSerializable("craftSetting");
            if(null != craftSetting){
                // The earnest is divided by 100.0, so 5000 becomes 50.0. It is set before
                // showView, which therefore sees the deposit.
                activity.dbMoney = craftSetting.getEarnest() / 100.0;
                activity.showView();
            }
        }else if(action.equals("com.zentenia.uzuoo.POST_PAYMENT_ORDERS")){//发布成功，关闭本Activity
            Toast.makeText(activity,"您的订单已发布，待工人抢单",Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
