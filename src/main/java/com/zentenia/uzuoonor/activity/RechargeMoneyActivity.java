/*
 * Account top-up. The user types an amount in yuan, which must be above 0 and at most 100000. The
 * amount is rounded to cents and put into a RECHARGE PaymentOrder for PayOrderActivity, and this
 * screen then closes. A local receiver for payment-order status is registered in initData and
 * unregistered in onDestroy.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.cloudservice.pojo.enums.PayOrderType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.util.StringUtils;

import java.math.BigDecimal;

public class RechargeMoneyActivity extends BaseActivity implements View.OnClickListener {
    private EditText recharge_money_edit;
    private RechargeMoneyReceiver localReceiver;
    private EditText recharge_remark_edit;

    @Override
    public void initData() {
        localReceiver = new RechargeMoneyReceiver(this);
        IntentFilter intentFilter = new IntentFilter("com.zentenia.uzuoo.GET_PAYMENT_ORDER_STATUS");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver,
                intentFilter);
    }

    @Override
    public void initView() {
        setContentView(R.layout.act_nor_rechargemoney);
        recharge_money_edit = (EditText) findViewById(R.id.recharge_money_edit);

        findViewById(R.id.recharge_btn).setOnClickListener(this);
        findViewById(R.id.rechargemoney_return).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rechargemoney_return:
                finish();
                break;
            case R.id.recharge_btn:
                String tempMoney = recharge_money_edit.getText().toString();

                // An empty field only gets a toast, and break leaves the switch without building
                // an order.
                if (StringUtils.isEmpty(tempMoney)) {
                    Toast.makeText(this, "您还未填入金额大小", Toast.LENGTH_SHORT).show();
                    break;
                }
                Double money = Double.valueOf(tempMoney);
                // Amounts above 0 and up to 100000 inclusive pass; for example, 0.5 passes and
                // 100000.01 is rejected.
                if (money <= 0.0 || money > 100000.0) {
                    Toast.makeText(this, "单笔充值金额范围为1~10万", Toast.LENGTH_SHORT).show();
                    break;
                }
                double money_d = money;
                BigDecimal bg = new BigDecimal(money_d);
                // Rounds half-up to two decimals; for example, 88.888 becomes 88.89.
                money_d = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                // Converts to cents: 88.89 becomes 8889, and the 100000 limit becomes 10000000,
                // which fits in an int.
                int payMoney = (int) Math.round(money_d * 100);
                Intent prepaymentIntent = new Intent(RechargeMoneyActivity.this,
                        PayOrderActivity.class);
                prepaymentIntent.putExtra("title", "账户充值");
                prepaymentIntent.putExtra("desc", "账户充值");

                PaymentOrder paymentOrder = new PaymentOrder();
                paymentOrder.setAmount(payMoney);
                paymentOrder.setAmount_pay(payMoney);
                paymentOrder.setType(PayOrderType.RECHARGE);
                prepaymentIntent.putExtra("paymentOrder", paymentOrder);
                startActivity(prepaymentIntent);
                // Closing here means the back button from the payment screen does not return to
                // this form.
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(
                localReceiver);
    }
}
