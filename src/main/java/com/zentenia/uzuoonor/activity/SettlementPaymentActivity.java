/*
 * Shows one contract item's construction payment and submits it. initData takes the item and
 * contract id from the launching intent, asks CloudServiceClient for the item's changes and
 * divides the item amount by 100 into money and dbMoney; initView, which needs the adapter built
 * in initData, inflates the layout and showView prints that sum. The bean checkbox adjusts
 * dbMoney, and the pay button turns dbMoney and earnest into whole cents for a PaymentOrder,
 * either handing it to PayOrderActivity or posting it directly when nothing is left to pay.
 * Service replies arrive as local broadcasts to a receiver registered in onCreate and removed in
 * onDestroy.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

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
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;

public class SettlementPaymentActivity extends BaseActivity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener {
    ArrayList<ContractChanges> list;
    SettlementPaymentAdapter settlementPaymentAdapter;
    private ListView change_listview;
    ContractItem contractItem;
    TextView should_pay,actual_pay,earnest_account,youdou_account;
    Button settlement_pay_btn;
    private TextView item_name,contract_pay;
    private String contractId;
    private SettlementPaymentReceiver localReceiver;
    private CheckBox youdou_checkbox,earnest_checkbox;
    private double money=0;
    //实际支付
    double dbMoney=0,moneyBeforeYoudou=0;
    //预警款
    double earnest=0,earnestRemaining=0;
    View layout_uzuoo,layout_earnest;
    float youdou_exchange_rate;
    private int youdoucount = 0;
    int usableYoudouCount=0;

    /**
     * Sums the change amounts, each divided by 100: amounts 1500 and 250 give 15.0 + 2.5 = 17.5.
     * An empty list gives 0.0, and a null list throws NullPointerException.
     */
    public double getChangeMoney(ArrayList<ContractChanges> list) {
        Double total = 0.0;
        for (int i = 0; i < list.size(); i++) {
            total += list.get(i).getAmount() / 100.0;
        }
        return total;
    }


    @Override
    public void initData() {
        settlementPaymentAdapter = new SettlementPaymentAdapter(this);
        contractItem = (ContractItem) getIntent().getSerializableExtra("contractItem");
        contractId = getIntent().getStringExtra("contractId");

        // Without both extras no request is sent and money and dbMoney stay 0; showView then also
        // leaves the labels untouched when contractItem is null.
        if(contractItem!=null&&StringUtils.isNotEmpty(contractId)){
            CloudServiceClient.peekInstance().getContractItemChanges(contractId,contractItem.getId());
            // Example: an item amount of 123456 gives money 1234.56; dbMoney starts equal to it
            // and is the value later deductions change.
            money = Double.valueOf(contractItem.getAmount())/100.0;
            dbMoney=money;
        }

    }


    @Override
    public void initView() {
        setContentView(R.layout.act_nor_settlement_payment);
        item_name = (TextView) findViewById(R.id.item_name);
        contract_pay = (TextView) findViewById(R.id.settlement_contract_pay);
        should_pay = (TextView) findViewById(R.id.should_pay);
        actual_pay = (TextView) findViewById(R.id.actual_pay);
        earnest_account = (TextView) findViewById(R.id.earnest_account);
        youdou_account = (TextView) findViewById(R.id.youdou_account);
        youdou_checkbox = (CheckBox) findViewById(R.id.youdou_checkbox);
        layout_uzuoo = findViewById(R.id.layout_uzuoo);
        layout_earnest = findViewById(R.id.layout_earnest);
        settlement_pay_btn = (Button) findViewById(R.id.settlement_pay_btn);
        change_listview = (ListView) findViewById(R.id.change_listview);
        change_listview.setAdapter(settlementPaymentAdapter);
        youdou_checkbox.setOnCheckedChangeListener(this);
        settlement_pay_btn.setOnClickListener(this);
        findViewById(R.id.settlement_payment_return).setOnClickListener(this);
        showView();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (buttonView.getId()) {
            case R.id.youdou_checkbox:
                // Checking subtracts usableYoudouCount × rate from the current dbMoney, for
                // example 100 beans at 0.01 subtract 1.0. Unchecking restores the value kept in
                // moneyBeforeYoudou.
                if (isChecked) {
                    youdoucount = usableYoudouCount;
                    dbMoney = dbMoney - youdoucount * youdou_exchange_rate;
                } else {
                    youdoucount = 0;
                    dbMoney=moneyBeforeYoudou;
                }
                break;
        }
        // Runs after the switch for any checkbox id, though youdou_checkbox is the only one given
        // this listener here.
        actual_pay.setText(dbMoney+"元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settlement_payment_return:
                finish();
                break;
            case R.id.settlement_pay_btn:
                // An empty order id returns before the button is disabled, so the user can press
                // again after the toast.
                if (StringUtils.isEmpty(contractItem.getOrderId())) {
                    Toast.makeText(this, "订单ID为null", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Rounds half-up to two decimals, then to whole cents: a dbMoney of 99.999 becomes
                // 100.00 and then 10000. earnest is converted the same way into earnestAmount.
                int amount = (int) Math.round(new BigDecimal(dbMoney).
                        setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
                int earnestAmount = (int) Math.round(new BigDecimal(earnest).
                        setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
                final Intent intent = new Intent(this, PayOrderActivity.class);
                intent.putExtra("title", contractItem.getName() + "工程款");
                intent.putExtra("desc", "工程款");
                //构建接口所需参数
                PaymentOrder paymentOrder = new PaymentOrder();
                paymentOrder.setAmount(amount);
                // Both the order amount and the amount to pay carry the same cent value taken from
                // dbMoney.
                paymentOrder.setAmount_pay(amount);
                paymentOrder.setType(PayOrderType.CONTRUCTION);
                paymentOrder.setOrder_id(contractItem.getOrderId());
                paymentOrder.setContract_item_id(contractItem.getId());
                paymentOrder.setEarnest_used(earnestAmount);
                paymentOrder.setUbeans_used(youdoucount);
                intent.putExtra("paymentOrder",paymentOrder);
                intent.putExtra("type", PayOrderType.CONTRUCTION);
                // A positive cent amount opens PayOrderActivity and closes this screen. Zero or
                // less, for example when beans cover the whole sum, is posted straight to the
                // service with the UZUOOPAY backend under a progress dialog, and the outcome comes
                // back as one of the POST_PAYMENT_ORDERS actions in the filter.
                if (amount > 0) {
                    startActivity(intent);
                    finish();
                } else {
                    paymentOrder.setBackend(BackEnd.UZUOOPAY);
                    paymentOrder.setCity(JobLookup.getCityIdByName(""));
                    //显示进度条
                    UzuooNormalApp.showProgress(this, OperateType.POST_PAYMENT_ORDERS, "处理中..");
                    CloudServiceClient.peekInstance().postPaymentOrder(paymentOrder);
                }
                // Disabling the button in both branches keeps a second press from building another
                // order while the first is being handled.
                v.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化广播
        localReceiver = new SettlementPaymentReceiver(this);
        // Covers the change list, bean account, order detail and both the success and error
        // actions of posting a payment order; this registration pairs with the unregister in
        // onDestroy.
        IntentFilter filter = new IntentFilter("get_contracts_item_changes_success");
        filter.addAction("get_capitalaccount_ubeans");
        filter.addAction("getOrdersDetail_success");
        filter.addAction("com.zentenia.uzuoo.POST_PAYMENT_ORDERS");
        filter.addAction(OperateType.POST_PAYMENT_ORDERS.getErrorValue());
        LocalBroadcastManager.getInstance(this)
         .registerReceiver(localReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this)
         .unregisterReceiver(localReceiver);
    }

    /**
     * All three labels show the same undiscounted money because no bean deduction has been applied
     * when initView calls this.
     */
    public void showView() {
        if (contractItem != null) {
            item_name.setText(contractItem.getName());
            contract_pay.setText(money+"元");
            should_pay.setText(money+"元");
            actual_pay.setText(money+"元");
        }
    }
}
