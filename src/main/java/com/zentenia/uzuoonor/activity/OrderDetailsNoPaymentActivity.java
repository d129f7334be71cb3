/*
 * Shows an order whose earnest is still unpaid and starts that payment. initData takes the order
 * from the intent, sets the layout, asks the cloud client for the order's detail, and looks up the
 * earnest for the order's craft. initView then fills the fields from the intent's order, while
 * showView fills them from ordersDetail. The pay button turns the earnest into cents and builds an
 * earnest PaymentOrder. It then either opens PayOrderActivity or, for 0 cents or less, posts the
 * order straight to the cloud client, and closes the screen either way.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.cloudservice.pojo.enums.BackEnd;
import com.zentenia.cloudservice.pojo.enums.PayOrderType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.pojo.MyOrder;
import com.zentenia.uzuoonor.pojo.OrdersDetail;
import com.zentenia.uzuoonor.util.DateUtils;
import com.zentenia.uzuoonor.util.JobLookup;

import java.math.BigDecimal;

/**
 * 还没支付的行为
 */

public class OrderDetailsNoPaymentActivity extends BaseActivity implements
        View.OnClickListener {
    private MyOrder myOrder;
    private OrderDetailsNoPaymentReceiver localReceiver;

    private TextView order_time;
    private TextView order_address;
    private TextView order_number;
    private TextView order_type;
    private TextView order_state;
    private TextView message;
    private View order_nopayment_title;

    /**
     * The pay button does nothing while this is null, and showView dereferences it, so it must be
     * set before showView runs.
     */
    OrdersDetail ordersDetail;

    /**
     * Earnest in yuan. It stays 0 when the order or its category is missing, which leads the pay
     * button into its zero-amount branch.
     */
    double dbMoney = 0;

    @Override
    public void initData() {
        myOrder = (MyOrder) getIntent().getSerializableExtra("order");
        // The layout is set here, not in initView, so initView's findViewById calls depend on
        // initData having run first.
        setContentView(R.layout.act_nor_order_details_nopayment);
        if (myOrder != null){
            CloudServiceClient.peekInstance().getOrderDetail(myOrder.getId());
            if (myOrder.getCategory()!= null)
            {
                // The earnest is looked up by the category's craft id, not taken from the order
                // itself.
                dbMoney = JobLookup.getCraftEarnest(myOrder.getCategory().getCraft_id());
            }
        }
    }

    @Override
    public void initView() {
        this.findViewById(R.id.order_nopayment_return).setOnClickListener(this);
        this.findViewById(R.id.payment_btn).setOnClickListener(this);
        order_time = (TextView) this.findViewById(R.id.order_time);
        order_address = (TextView) this.findViewById(R.id.order_address);
        order_number = (TextView) this.findViewById(R.id.order_number);
        order_type = (TextView) this.findViewById(R.id.order_type);
        order_state = (TextView) this.findViewById(R.id.order_state);
        message = (TextView) this.findViewById(R.id.message);
        order_nopayment_title = this.findViewById(R.id.order_nopayment_title);
        setValue();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_nopayment_return:
                this.finish();
                break;
            case R.id.payment_btn: {//支付定金
                // Nothing is paid before the order's detail has come in.
                if (ordersDetail == null) {
                    break;
                }
                // Converts yuan to cents, rounding half up. For example, 199.5 becomes 199.50 and
                // then 19950 cents.
                int iCent = ((int) Math.round(new BigDecimal(dbMoney).setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue()*100));
                Intent intent = new Intent(OrderDetailsNoPaymentActivity.this, PayOrderActivity.class);
                intent.putExtra("title", "定金");
                intent.putExtra("desc", "我的订单定金");
                PaymentOrder p = new PaymentOrder();
                // The amount and the amount to pay both get the same cent value.
                p.setAmount(iCent);
                p.setAmount_pay(iCent);
                p.setType(PayOrderType.EARNEST);
                p.setOrder_id(ordersDetail.getId());
                intent.putExtra("paymentOrder", p);
                // A positive amount goes to PayOrderActivity with the order as an extra. An amount
                // of 0 or less skips that screen and is posted with the UZUOOPAY backend directly.
                if (iCent > 0) {
                    startActivity(intent);
                } else {
                    //启动支付流程
                    p.setBackend(BackEnd.UZUOOPAY);
                    CloudServiceClient.peekInstance().postPaymentOrder(p);

                }
                // The screen closes in both branches without waiting for any payment result.
                this.finish();
                break;
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Listens for the order detail, city craft setting and payment order actions after
        // super.onCreate returns. onDestroy releases the receiver.
        localReceiver = new OrderDetailsNoPaymentReceiver(this);
        IntentFilter filter = new IntentFilter("getOrdersDetail_success");
        filter.addAction("GET_CITY_CRAFT_SETTING");
        filter.addAction("com.zentenia.uzuoo.POST_PAYMENT_ORDERS");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void setValue() {
        // Nothing is filled unless the order and its house address are present. The type line is
        // skipped when the order has no category.
        if (myOrder != null && myOrder.getHouse_address() != null) {
            order_state.setText("" + JobLookup.getOrderStatus(myOrder.getStatus()));
            order_address.setText(myOrder.getProperty_name());
            // The order number uses a full-width colon here, while showView uses an ASCII colon.
            order_number.setText("订单号：" + myOrder.getId() + "");
            order_time.setText(DateUtils.formatTimestamp(
                    myOrder.getCreate_time(), "MM/dd/yyyy HH:mm:ss"));
            if (myOrder.getCategory() != null) {
                order_type.setText(JobLookup.getRoleName(myOrder.getCategory().getRole_id()));
            }
        }
    }

    public void showView() {
        // Needs ordersDetail to be non-null. It overwrites what setValue showed and appends the
        // craft name after the role.
        order_state.setText("" + JobLookup.getOrderStatus(this.ordersDetail.getStatus()));
        order_address.setText(ordersDetail.getProperty_name());
        order_number.setText("订单号:" + ordersDetail.getId() + "");
        order_time
                .setText(DateUtils.formatTimestamp(ordersDetail.getCreate_time(),
                        "MM/dd/yyyy HH:mm:ss"));
        order_type.setText(JobLookup.getRoleName(ordersDetail.getRole_id()) + "/" + JobLookup.getCraftNameById(ordersDetail.getCraft()));
        // dbMoney is a double, so an earnest of 200 prints as "200.0" inside the message.
        message.setText("本订单您需要支付" + dbMoney + "元定金");
    }
}
