/*
 * Shows the final payment for one contract item and starts paying it. onCreate reads the item and
 * contract id from the launching intent, requests the item's changes, and sets money from the item
 * amount in cents. showView writes that yuan figure into three labels. The pay button rounds money
 * to cents and builds a TRUSTEE PaymentOrder. A positive amount goes to PayOrderActivity, while
 * zero or less is posted directly with the UZUOOPAY backend. A local receiver handles the changes
 * result and the post-order result or error.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.cloudservice.pojo.enums.BackEnd;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.cloudservice.pojo.enums.PayOrderType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.SettlementPaymentAdapter;
import com.zentenia.uzuoonor.pojo.ContractChanges;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class PrePaymentActivity extends BaseActivity implements View.OnClickListener {
    SettlementPaymentAdapter settlementPaymentAdapter;
    /**
     * Amount in yuan, derived in onCreate from the item's cent amount.
     */
    Double money;
    ArrayList<ContractChanges> list;
    TextView should_pay, actual_pay;
    Button prepayment_pay_btn;
    private TextView item_name;
    private TextView contract_pay;
    private ListView change_listview;
    private String contractId;
    private ContractItem contractItem;
    private PrePaymentReceiver localReceiver;

    /**
     * Adds each change's cent amount as yuan; an empty list returns 0.0. For example, changes of
     * 1250 and 300 give 12.5 + 3.0 = 15.5.
     */
    public double getChangeMoney(ArrayList<ContractChanges> p_list) {
        Double money = 0.0;
        for (int i = 0; i < p_list.size(); i++) {
            money += p_list.get(i).getAmount() / 100.0;
        }
        return money;
    }

    @Override
    public void initData() {
        settlementPaymentAdapter = new SettlementPaymentAdapter(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.act_nor_prepayment);
        item_name = (TextView) findViewById(R.id.item_name);
        contract_pay = (TextView) findViewById(R.id.contract_pay);
        should_pay = (TextView) findViewById(R.id.should_pay);
        actual_pay = (TextView) findViewById(R.id.actual_pay);
        prepayment_pay_btn = (Button) findViewById(R.id.prepayment_pay_btn);
        change_listview = (ListView) findViewById(R.id.change_listview);

        change_listview.setAdapter(settlementPaymentAdapter);

        prepayment_pay_btn.setOnClickListener(this);
        findViewById(R.id.prepayment_return).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.prepayment_return:
                finish();
                break;
            case R.id.prepayment_pay_btn:
                double money_d = money;
                // Rounds to two decimals half-up; for example, 99.999 becomes 100.00.
                BigDecimal bg = new BigDecimal(money_d);
                money_d = bg.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();

                // Math.round absorbs binary error in the product; for example, 0.29 * 100 is
                // 28.999999999999996, which rounds to 29 cents.
                int payMoney = (int) Math.round(money_d * 100);

                Intent prepaymentIntent = new Intent(PrePaymentActivity.this, PayOrderActivity.class);
                prepaymentIntent.putExtra("title", contractItem.getName() + "尾款");
                prepaymentIntent.putExtra("desc", "我的订单尾款");

                PaymentOrder paymentOrder = new PaymentOrder();
                paymentOrder.setAmount(payMoney);
                paymentOrder.setAmount_pay(payMoney);
                paymentOrder.setType(PayOrderType.TRUSTEE);
                paymentOrder.setOrder_id(contractItem.getOrderId());
                paymentOrder.setContract_item_id(contractItem.getId());
                prepaymentIntent.putExtra("paymentOrder", paymentOrder);

                // A positive amount needs the payment screen, and this screen closes. Zero or less
                // needs no payment, so the order is posted at once with the UZUOOPAY backend.
                if (payMoney > 0) {
                    startActivity(prepaymentIntent);
                    finish();
                } else {
                    paymentOrder.setBackend(BackEnd.UZUOOPAY);
                    UzuooNormalApp.showProgress(this, OperateType.POST_PAYMENT_ORDERS, "");
                    CloudServiceClient.peekInstance().postPaymentOrder(paymentOrder);
                }
                // Disabling the button keeps a second tap from building and sending another order
                // while the post is pending.
                view.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localReceiver = new PrePaymentReceiver(this);
        // Receives the changes list, the post-payment-orders success action and its error action.
        IntentFilter intentFilter = new IntentFilter("get_contracts_item_changes_success");
        intentFilter.addAction("com.zentenia.uzuoo.POST_PAYMENT_ORDERS");
        intentFilter.addAction(OperateType.POST_PAYMENT_ORDERS.getErrorValue());
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);

        contractItem = (ContractItem) getIntent().getSerializableExtra("contractItem");
        contractId = getIntent().getStringExtra("contractId");

        // Both extras are needed. Without them no changes are requested and money stays null.
        if (contractItem != null && StringUtils.isNotEmpty(contractId)) {
            CloudServiceClient.peekInstance().getContractItemChanges(contractId, contractItem.getId());
            // Converts cents to yuan; for example, 150000 becomes 1500.0.
            money = Double.valueOf(contractItem.getAmount()) / 100.0;
        }
        showView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }

    /**
     * Needs the views from initView. It does nothing when no contract item was passed.
     */
    public void showView() {
        if (contractItem != null) {
            item_name.setText(contractItem.getName());
            // The label uses Double's string form, so 1500.0 shows as "1500.0元".
            contract_pay.setText(money + "元");
            should_pay.setText(money + "元");
            actual_pay.setText(money + "元");
        }
    }
}
