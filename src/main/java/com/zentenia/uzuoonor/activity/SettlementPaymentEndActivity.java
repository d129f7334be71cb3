/*
 * Shows the final settlement for one contract item: the contract total, the amount already paid
 * through the trustee, two change lists with their own adapters, and a bean checkbox. initData
 * reads the item and contract id from the intent, builds the lists and adapters and requests the
 * item's changes; initView inflates the layout, attaches those adapters and prints the totals, so
 * it needs initData to have run and the contractItem extra to be present. The amount to pay lives
 * in should_money, which the checkbox lowers or restores and the pay button turns into whole cents
 * for a SETTLE PaymentOrder.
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

public class SettlementPaymentEndActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
    ArrayList<ContractChanges> listNew, listOld;
    ArrayList<ContractChanges> list;
    SettlementPaymentAdapter settlementPaymentAdapter_old, settlementPaymentAdapter_new;
    private ListView change_listview_old, change_listview_new;
    ContractItem contractItem;
    TextView should_pay, actual_pay, earnest_account, youdou_account;
    Button settlement_pay_end_btn;
    private TextView item_name, settlement_contract_pay;
    TextView complete_pay;
    private String contractId;
    private SettlementPaymentEndReceiver localReceiver;
    private CheckBox youdou_checkbox;
    private Double total_money = 0.0;
    Double complete_money = 0.0, should_money = 0.0,actuaal_money = 0.0;
    //预警款
    double earnest = 0, earnestRemaining = 0,moneyBeforeYoudou=0;
    View layout_uzuoo, layout_earnest;
    float youdou_exchange_rate;
    private int youdoucount = 0;
    int usableYoudouCount = 0;

    /**
     * Each change amount is divided by 100 and added: 300 and 700 give 3.0 + 7.0 = 10.0. An empty
     * list gives 0.0, and a null list throws NullPointerException.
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
        settlementPaymentAdapter_old = new SettlementPaymentAdapter(this);
        settlementPaymentAdapter_new = new SettlementPaymentAdapter(this);
        listOld = new ArrayList<>();
        listNew = new ArrayList<>();
        contractItem = (ContractItem) getIntent().getSerializableExtra("contractItem");
        contractId = getIntent().getStringExtra("contractId");
        // Both extras are needed only for the request; unlike the other settlement screen, no
        // amount is computed here.
        if (contractItem != null && StringUtils.isNotEmpty(contractId)) {
            CloudServiceClient.peekInstance().getContractItemChanges(contractId, contractItem.getId());
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.act_nor_settlement_payment_end);
        findViewById(R.id.settlement_payment_end_return).setOnClickListener(this);
        change_listview_old = (ListView) findViewById(R.id.change_listview_old);
        change_listview_new = (ListView) findViewById(R.id.change_listview_new);
        change_listview_old.setAdapter(settlementPaymentAdapter_old);
        change_listview_new.setAdapter(settlementPaymentAdapter_new);
        youdou_checkbox = (CheckBox) findViewById(R.id.youdou_checkbox);
        youdou_checkbox.setOnCheckedChangeListener(this);
        layout_uzuoo = findViewById(R.id.layout_uzuoo);
        layout_earnest = findViewById(R.id.layout_earnest);
        item_name = (TextView) findViewById(R.id.item_name);
        settlement_contract_pay = (TextView) findViewById(R.id.settlement_contract_pay);
        complete_pay = (TextView) findViewById(R.id.complete_pay);
        should_pay = (TextView) findViewById(R.id.should_pay);
        actual_pay = (TextView) findViewById(R.id.actual_pay);
        earnest_account = (TextView) findViewById(R.id.earnest_account);
        youdou_account = (TextView) findViewById(R.id.youdou_account);
        settlement_pay_end_btn = (Button) findViewById(R.id.settlement_pay_end_btn);
        settlement_pay_end_btn.setOnClickListener(this);
        // contractItem is dereferenced without a check, so this screen needs the contractItem
        // extra. Amounts are divided by 100: an amount of 200000 shows as 2000.0元.
        total_money = Double.valueOf(contractItem.getAmount()) / 100.0;
        // trustee_paid is converted the same way, for example 50000 gives 500.0, and here it is
        // only displayed; should_money is not derived from it in this code.
        complete_money = Double.valueOf(contractItem.getTrustee_paid()) / 100.0;
        settlement_contract_pay.setText(total_money + "元");
        complete_pay.setText(complete_money + "元");
        item_name.setText(contractItem.getName());
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Checking subtracts usableYoudouCount × rate from the current should_money, which starts
        // at 0.0. Unchecking restores the value kept in moneyBeforeYoudou.
        if (isChecked) {
            youdoucount = usableYoudouCount;
            should_money = should_money - youdoucount * youdou_exchange_rate;
        } else {
            should_money = moneyBeforeYoudou;
            youdoucount = 0;
        }
        actual_pay.setText(should_money + "元");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.settlement_payment_end_return:
                finish();
                break;
            case R.id.settlement_pay_end_btn:
                // An empty order id returns before the button is disabled, so another press is
                // possible after the toast.
                if (StringUtils.isEmpty(contractItem.getOrderId())) {
                    Toast.makeText(this, "订单ID为null", Toast.LENGTH_SHORT).show();
                    return;
                }
                // should_money and earnest are each rounded half-up to two decimals and then to
                // whole cents, for example 12.5 becomes 1250.
                int amount = (int) Math.round(new BigDecimal(should_money).
                        setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
                int earnestAmount = (int) Math.round(new BigDecimal(earnest).
                        setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() * 100);
                final Intent intent = new Intent(this, PayOrderActivity.class);
                intent.putExtra("title", contractItem.getName() + "工程款");
                intent.putExtra("desc", "工程款");
                //构建接口所需参数
                PaymentOrder paymentOrder = new PaymentOrder();
                paymentOrder.setAmount(amount);
                paymentOrder.setAmount_pay(amount);
                paymentOrder.setType(PayOrderType.SETTLE);
                paymentOrder.setOrder_id(contractItem.getOrderId());
                paymentOrder.setContract_item_id(contractItem.getId());
                paymentOrder.setEarnest_used(earnestAmount);
                paymentOrder.setUbeans_used(youdoucount);
                intent.putExtra("paymentOrder", paymentOrder);
                intent.putExtra("type", PayOrderType.CONTRUCTION);
                // A positive should_money opens PayOrderActivity and closes this screen; zero or
                // below, for example when beans cover everything, is posted straight to the
                // service with the UZUOOPAY backend while a progress dialog shows.
                if (should_money > 0) {
                    startActivity(intent);
                    finish();
                } else if (should_money <= 0) {
                    paymentOrder.setBackend(BackEnd.UZUOOPAY);
                    paymentOrder.setCity(JobLookup.getCityIdByName(""));
                    //显示进度条
                    UzuooNormalApp.showProgress(this, OperateType.POST_PAYMENT_ORDERS, "处理中..");
                    CloudServiceClient.peekInstance().postPaymentOrder(paymentOrder);
                }
                // Disabled in both branches so a repeated press cannot submit the order twice.
                v.setEnabled(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //初始化广播
        localReceiver = new SettlementPaymentEndReceiver(this);
        // Same actions as the other settlement screen: item changes, bean account, order details,
        // and success and error of posting a payment order.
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
        // Unregistering here matches the registration in onCreate so the receiver does not outlive
        // the activity.
        LocalBroadcastManager.getInstance(this)
         .unregisterReceiver(localReceiver);
    }
}
