/*
 * Drives the final settlement screen from a chain of broadcasts, each response triggering the next
 * request. The contract's change list sets the amount due and requests the order detail. The
 * order's remaining deposit (earnest) is then applied, and when money is still owed, the voucher
 * balance is requested. Amounts are kept in fields on the activity, and each step reads what the
 * one before it left there. should_money ends negative when a refund is due, and moneyBeforeYoudou
 * keeps the amount from after the deposit and before any vouchers.
 */
package com.zentenia.uzuoonor.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.cloudservice.pojo.enums.UbeansUsageType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.OrdersDetail;
import com.zentenia.uzuoonor.util.StringUtils;

import java.util.ArrayList;

class SettlementPaymentEndReceiver extends BroadcastReceiver {
    final SettlementPaymentEndActivity activity;

    SettlementPaymentEndReceiver(SettlementPaymentEndActivity activity) {
        this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        // Loop index used only by the change-list branch.
        int i = 0;
        String action = intent.getAction();
        // Only this first comparison accepts a null action; the else branches below call equals on
        // it.
        if ("get_contracts_item_changes_success".equals(action)) {
            Bundle extras = intent.getExtras();
            // This branch expects the broadcast to carry extras.
            this.activity.list = (ArrayList) extras.getSerializable("changelist");
            if (this.activity.list != null) {
                // A change with after_trustee equal to 1 goes to listNew and adds to the amount
                // due; any other value goes to listOld, which is only displayed.
                while (i < this.activity.list.size()) {
                    if (this.activity.list.get(i).getAfter_trustee() == 1) {
                        this.activity.listNew.add(this.activity.list.get(i));
                    } else {
                        this.activity.listOld.add(this.activity.list.get(i));
                    }
                    i++;
                }
                if (this.activity.listNew.size() > 0) {
                    this.activity.settlementPaymentAdapter_new.setChanges(this.activity.listNew);
                    // The += adds to whatever should_money already holds on the activity.
                    this.activity.should_money += this.activity.getChangeMoney(this.activity.listNew);
                }
                this.activity.should_pay.setText(String.valueOf(this.activity.should_money) + "元");
                if (this.activity.listOld.size() > 0) {
                    this.activity.settlementPaymentAdapter_old.setChanges(this.activity.listOld);
                }
                this.activity.complete_pay.setText(String.valueOf(this.activity.complete_money) + "元");
                // The actual amount starts equal to the amount due; the deposit step changes it.
                this.activity.actuaal_money = this.activity.should_money;
                this.activity.actual_pay.setText(String.valueOf(this.activity.actuaal_money) + "元");
                // The order-detail response drives the deposit step, so without an order id
                // neither the deposit nor the vouchers are applied.
                if (StringUtils.isNotEmpty(this.activity.contractItem.getOrderId())) {
                    CloudServiceClient.peekInstance().getOrderDetail(this.activity.contractItem.getOrderId());
                }
            }
        } else if (action.equals("get_capitalaccount_ubeans")) {
            this.activity.usableYoudouCount = intent.getExtras().getInt("count");
            // The voucher section shows only when at least one voucher is usable.
            if (this.activity.usableYoudouCount > 0) {
                this.activity.layout_uzuoo.setVisibility(View.VISIBLE);
            } else {
                this.activity.layout_uzuoo.setVisibility(View.GONE);
            }
            this.activity.youdou_exchange_rate = intent.getExtras().getFloat("exchange_rate");
            // The count is capped at what the amount due can absorb: with 200 due, 500 vouchers
            // and a rate of 1.0, 200-500 is not positive, so the count becomes 200.
            if (this.activity.should_money - this.activity.usableYoudouCount * this.activity.youdou_exchange_rate > 0.0d) {
                this.activity.youdou_account.setText("本次可使用代金券" + this.activity.usableYoudouCount + "元");
            } else {
                // The cast truncates: 30 due at a rate of 0.5 gives 60, and 31 due at a rate of
                // 2.0 gives 15.
                this.activity.usableYoudouCount = (int) (this.activity.should_money / this.activity.youdou_exchange_rate);
                this.activity.youdou_account.setText("本次可使用代金券" + this.activity.usableYoudouCount + "元");
            }
        } else if (action.equals("getOrdersDetail_success")) {
            OrdersDetail ordersDetail = (OrdersDetail) intent.getExtras().getSerializable("ordersDetail");
            // The deposit step runs only when a deposit remains; otherwise the amounts stay
            // unchanged.
            if (!(ordersDetail == null || ordersDetail.getEarnest_remind() <= 0)) {
                // The deposit arrives in cents: 50000 becomes 500.0.
                this.activity.earnestRemaining = ordersDetail.getEarnest_remind() / 100.0d;
                this.activity.layout_earnest.setVisibility(View.VISIBLE);
                // With 300 due and 500 of deposit, 300 is used, 200 goes to the personal account,
                // and the amount due becomes 0.
                if (this.activity.earnestRemaining > this.activity.should_money) {
                    if (this.activity.should_money > 0.0d) {
                        this.activity.earnest = this.activity.should_money;
                        this.activity.earnest_account.setText("本次将使用定金" + String.valueOf(this.activity.should_money) + "元抵扣款项，剩余定金" + (this.activity.earnestRemaining - this.activity.should_money) + "元将存入你的个人账户");
                        this.activity.should_money = 0.0d;
                    } else if (this.activity.should_money < 0.0d) {
                        this.activity.earnest = 0.0d;
                        this.activity.earnest_account.setText("剩余定金" + this.activity.earnestRemaining + "元将存入你的个人账户");
                    }
                    // The refund label is set first and replaced by the settle label when nothing
                    // is left to pay.
                    this.activity.settlement_pay_end_btn.setText("退款");
                    if (this.activity.should_money == 0.0d) {
                        this.activity.settlement_pay_end_btn.setText("结算");
                    }
                } else {
                    // A deposit no larger than the amount due is used in full: 100 against 300
                    // leaves 200 to pay.
                    this.activity.earnest = this.activity.earnestRemaining;
                    this.activity.should_money -= this.activity.earnest;
                    this.activity.earnest_account.setText("本次将使用定金" + this.activity.earnest + "元抵扣款项");
                }
                // The absolute value shows a refund as a positive sum.
                this.activity.actual_pay.setText(Math.abs(this.activity.should_money) + "元");
            }
            // Vouchers are requested only while something remains to pay.
            if (StringUtils.isNotEmpty(this.activity.contractItem.getOrderId()) && this.activity.should_money > 0.0d) {
                CloudServiceClient.peekInstance().getUbeans(UbeansUsageType.CONSTRUCTION, this.activity.contractItem.getId(), this.activity.contractItem.getOrderId());
            }
            // This snapshot is taken after the deposit and before any vouchers.
            this.activity.moneyBeforeYoudou = this.activity.should_money;
            // A negative amount switches both the button and the amount caption to the refund
            // wording.
            if (this.activity.should_money < 0.0d) {
                this.activity.settlement_pay_end_btn.setText("退款");
                ((TextView) this.activity.findViewById(R.id.text)).setText("退款:");
            } else if (this.activity.should_money == 0.0d) {
                this.activity.settlement_pay_end_btn.setText("结算");
            }
        } else if (action.equals("com.zentenia.uzuoo.POST_PAYMENT_ORDERS")) {
            // The longer message, which says the surplus was moved to the personal account, is
            // shown when the deposit exceeded the part that was used.
            Toast.makeText(this.activity, this.activity.earnestRemaining > this.activity.earnest ? "工程已结算,多余款项已转入您的个人账户" : "工程已结算", Toast.LENGTH_SHORT).show();
            this.activity.finish();
        } else if (action.equals(OperateType.POST_PAYMENT_ORDERS.getErrorValue())) {
            // A failed payment post re-enables the button for another attempt.
            this.activity.settlement_pay_end_btn.setEnabled(true);
        }
    }
}
