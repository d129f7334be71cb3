/*
 * Drives the settlement screen for a construction stage from a chain of broadcasts. The change
 * list adds to dbMoney and requests the order detail. The remaining deposit is then applied
 * against dbMoney, and when money is still owed, the voucher balance is requested. Each step reads
 * fields on the activity that the step before it set. moneyBeforeYoudou keeps the amount from
 * after the deposit and before any vouchers.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.cloudservice.pojo.enums.UbeansUsageType;
import com.zentenia.uzuoonor.pojo.OrdersDetail;
import com.zentenia.uzuoonor.util.StringUtils;

import java.util.ArrayList;

class SettlementPaymentReceiver extends BroadcastReceiver {
    final SettlementPaymentActivity activity;

    SettlementPaymentReceiver(SettlementPaymentActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("get_contracts_item_changes_success".equals(action)) {
            Bundle extras = intent.getExtras();
            // This branch expects the broadcast to carry extras.
            this.activity.list = (ArrayList) extras.getSerializable("changelist");
            if (this.activity.list != null) {
                this.activity.settlementPaymentAdapter.setChanges(this.activity.list);
                // Every change in the list counts toward the amount, and += adds to any amount
                // already held.
                this.activity.dbMoney += this.activity.getChangeMoney(this.activity.list);
                this.activity.should_pay.setText(this.activity.dbMoney + "元");
                this.activity.actual_pay.setText(this.activity.dbMoney + "元");
            }
            // The order detail is requested even when the change list is null, so the deposit step
            // can still run.
            if (StringUtils.isNotEmpty(this.activity.contractItem.getOrderId())) {
                CloudServiceClient.peekInstance().getOrderDetail(this.activity.contractItem.getOrderId());
            }
        } else if (action.equals("get_capitalaccount_ubeans")) {
            this.activity.usableYoudouCount = intent.getExtras().getInt("count");
            // The voucher section is shown only for a positive voucher count.
            if (this.activity.usableYoudouCount > 0) {
                this.activity.layout_uzuoo.setVisibility(View.VISIBLE);
            } else {
                this.activity.layout_uzuoo.setVisibility(View.GONE);
            }
            this.activity.youdou_exchange_rate = intent.getExtras().getFloat("exchange_rate");
            // The usable count is capped at what dbMoney can absorb: with 80 due, 100 vouchers and
            // a rate of 1.0, the count becomes 80.
            if (this.activity.dbMoney - this.activity.usableYoudouCount * this.activity.youdou_exchange_rate > 0.0d) {
                this.activity.youdou_account.setText("您本次可以使用代金券" + this.activity.usableYoudouCount + "元");
            } else {
                // The cast truncates fractions, so 25 due at a rate of 2.0 gives 12.
                this.activity.usableYoudouCount = (int) (this.activity.dbMoney / this.activity.youdou_exchange_rate);
                this.activity.youdou_account.setText("您本次可以使用代金券" + this.activity.usableYoudouCount + "元");
            }
        } else if (action.equals("getOrdersDetail_success")) {
            OrdersDetail ordersDetail = (OrdersDetail) intent.getExtras().getSerializable("ordersDetail");
            // The deposit applies only when one remains and money is owed, so this screen never
            // turns the deposit into a refund.
            if (!(ordersDetail == null || ordersDetail.getEarnest_remind() <= 0 || this.activity.dbMoney <= 0.0d)) {
                // The deposit arrives in cents: 30000 becomes 300.0.
                this.activity.earnestRemaining = ordersDetail.getEarnest_remind() / 100.0d;
                this.activity.layout_earnest.setVisibility(View.VISIBLE);
                // With 200 due and 300 of deposit, 200 is used and nothing is left to pay.
                if (this.activity.earnestRemaining > this.activity.dbMoney) {
                    this.activity.earnest = this.activity.dbMoney;
                    this.activity.earnest_account.setText("本次将使用您的定金" + this.activity.dbMoney + "元抵扣款项");
                    this.activity.dbMoney = 0.0d;
                } else {
                    // A deposit no larger than the amount is used in full: 150 against 400 leaves
                    // 250.
                    this.activity.earnest = this.activity.earnestRemaining;
                    this.activity.dbMoney -= this.activity.earnest;
                    this.activity.earnest_account.setText("本次将使用您的定金" + this.activity.earnest + "元抵扣款项");
                }
                this.activity.actual_pay.setText(this.activity.dbMoney + "元");
            }
            // Vouchers are requested only while something is still owed after the deposit.
            if (StringUtils.isNotEmpty(this.activity.contractItem.getOrderId()) && this.activity.dbMoney > 0.0d) {
                CloudServiceClient.peekInstance().getUbeans(UbeansUsageType.CONSTRUCTION, this.activity.contractItem.getId(), this.activity.contractItem.getOrderId());
            }
            // This snapshot is taken after the deposit and before any vouchers.
            this.activity.moneyBeforeYoudou = this.activity.dbMoney;
        } else if (action.equals("com.zentenia.uzuoo.POST_PAYMENT_ORDERS")) {
            Toast.makeText(this.activity, "该工段已提交结算", Toast.LENGTH_SHORT).show();
            this.activity.finish();
        } else if (action.equals(OperateType.POST_PAYMENT_ORDERS.getErrorValue())) {
            this.activity.settlement_pay_btn.setEnabled(true);
        }
    }
}
