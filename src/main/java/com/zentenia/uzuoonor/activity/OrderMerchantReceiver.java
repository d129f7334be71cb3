/*
 * Fills the merchant order screen from two broadcasts. The order detail reply sets the order
 * number, times, craft name and status, using JobLookup for the status text and color. If the
 * order is assigned, it then asks for that merchant's account. The merchant reply fills the name,
 * categories and address.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.OrdersDetail;
import com.zentenia.uzuoonor.util.DateUtils;
import com.zentenia.uzuoonor.util.JobLookup;

/**
 *订单详情（商户）监听类
 */
class OrderMerchantReceiver extends BroadcastReceiver {
    final OrderMerchantDetailActivity activity;

    OrderMerchantReceiver(OrderMerchantDetailActivity activity){
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // Missing extras, or a missing order or merchant, leave every view unchanged.
        if (action.equals("getOrdersDetail_success") && bundle != null) {
            // Stored even when null, so the activity's order field is cleared if the broadcast
            // carries no order.
            activity.ordersDetail = (OrdersDetail) bundle.getSerializable("ordersDetail");
            if (activity.ordersDetail != null) {
                activity.order_id.setText("订单号:" + activity.ordersDetail.getId());
                // Both times pass through DateUtils.formatTimestamp; only the appointment time
                // gets the arrival-time label.
                activity.order_time.setText(DateUtils.formatTimestamp(activity.ordersDetail.getCreate_time()));
                activity.order_appoint_time.setText("到店时间:" + DateUtils.formatTimestamp(activity.ordersDetail.getAppoint_time()));
                activity.order_work.setText("预约商品:" + JobLookup.getSecondaryCraftNameById(activity.ordersDetail.getCraft()));
                activity.order_state.setText(JobLookup.getOrderStatus(activity.ordersDetail.getStatus()));
                activity.order_state.setBackgroundColor(JobLookup.getStatusColor(activity.ordersDetail.getStatus()));
                if (!TextUtils.isEmpty(activity.ordersDetail.getAssign_to())) {
                    // Merchant info is requested only for an assigned order, so an unassigned
                    // order never fills the merchant views.
                    CloudServiceClient.peekInstance().getMerchantAccountInfo(activity.ordersDetail.getAssign_to());
                }
            }
        } else if (action.equals("getmerchantsinfo_success") && bundle != null) {
            // The first merchant that is not null is kept; later replies are skipped, but a reply
            // carrying no merchant leaves room for the next one.
            if (activity.merchants == null) {
                activity.merchants = (Merchants) bundle.getSerializable("merchants");
                if (activity.merchants != null) {
                    activity.merchant_name.setText(activity.merchants.getName());
                    activity.merchant_role.setText(activity.merchants.getCategoriesTostring());
                    activity.order_address.setText("商家地址:" + activity.merchants.getAddress());
                }
            }
        }
    }
}
