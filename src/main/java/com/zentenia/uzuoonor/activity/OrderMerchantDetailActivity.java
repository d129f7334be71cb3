/*
 * Shows an order's details together with its merchant and offers calling or chatting with that
 * merchant. initData clears a pending notification and registers a local receiver for order-detail
 * and merchant-info results. It then requests order details for each of the "order" and
 * "orderMessage" extras that carries a non-empty id, so two requests go out if both do. Each
 * merchant action checks merchants for null first. The receiver stays registered until onDestroy,
 * including while the screen is paused.
 */
package com.zentenia.uzuoonor.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.rpm.OrderMessage;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.pojo.MyOrder;
import com.zentenia.uzuoonor.pojo.OrdersDetail;

public class OrderMerchantDetailActivity extends BaseActivity implements
		View.OnClickListener {
	TextView order_id, order_state, order_time, order_address, order_work,
			merchant_name, merchant_role, order_appoint_time;
	OrdersDetail ordersDetail;
	Merchants merchants;
	private OrderMessage orderMessage;
	private OrderMerchantReceiver localReceiver;
	public MessageDao messageDBHelperUtil;
	private NotificationManager mNotificationManager;
	private MyOrder myOrder;

	@Override
	public void initData() {
		// 清除推送通知
		mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		// Same notification id that OrderDetailsSignActivity clears in onResume.
		mNotificationManager.cancel(5991);

		orderMessage = (OrderMessage) getIntent().getSerializableExtra(
				"orderMessage");
		messageDBHelperUtil = new MessageDao();
		localReceiver = new OrderMerchantReceiver(this);
		IntentFilter filter = new IntentFilter("getOrdersDetail_success");
		filter.addAction("getmerchantsinfo_success");
		// Registered before the detail requests below, so their replies have a listener.
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);

		myOrder = (MyOrder) getIntent().getSerializableExtra("order");

		// 获取订单详情
		if (myOrder != null && !TextUtils.isEmpty(myOrder.getId())) {
			CloudServiceClient.peekInstance().getOrderDetail(myOrder.getId());

		}
		if (orderMessage != null && !TextUtils.isEmpty(orderMessage.getOrder_id())) {
			CloudServiceClient.peekInstance().getOrderDetail(orderMessage.getOrder_id());

		}
	}

	@Override
	public void initView() {
		setContentView(R.layout.act_nor_order_details_merchant);
		findViewById(R.id.merchant_name_layout).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
		findViewById(R.id.dialogue).setOnClickListener(this);
		findViewById(R.id.order_detail_return).setOnClickListener(this);
		order_id = (TextView) findViewById(R.id.order_id);
		order_state = (TextView) findViewById(R.id.order_state);
		order_time = (TextView) findViewById(R.id.order_time);
		order_address = (TextView) findViewById(R.id.order_address);
		order_work = (TextView) findViewById(R.id.order_work);
		merchant_name = (TextView) findViewById(R.id.merchant_name);
		merchant_role = (TextView) findViewById(R.id.merchant_role);
		order_appoint_time = (TextView) findViewById(R.id.order_appoint_time);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.order_detail_return:
			finish();
			break;
		case R.id.merchant_name_layout:
			// Without merchant data, the tap shows a toast instead of opening the introduction.
			if (merchants == null) {
				Toast.makeText(this, "商家信息不全", Toast.LENGTH_SHORT).show();
			} else {
				ActivityLauncher.launchMerchantsIntroduction(this, merchants);
			}
			break;
		case R.id.phone:
			// A merchant with an empty phone number gets the same toast as no merchant at all.
			if (merchants == null || TextUtils.isEmpty(merchants.getPhone())) {
				Toast.makeText(this, "商家信息不全，无法拨打电话", Toast.LENGTH_SHORT)
						.show();
			} else {
				final String number = merchants.getPhone();
				new AlertDialog.Builder(OrderMerchantDetailActivity.this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
						.setMessage("您确定要拨打商家电话？")
						.setPositiveButton(
								"確定",
								new OrderMerchantCallListener(
										OrderMerchantDetailActivity.this,
										number))
						.setNegativeButton("取消",
								new OrderMerchantCancelListener(
										OrderMerchantDetailActivity.this))
						.setTitle("提示").show();
			}
			break;
		case R.id.dialogue:
			if (merchants != null) {
				// Looks up the chat group by merchant id. A new group gets type 1, which the
				// worker chat does not set, and is saved before the chat opens.
				MessageGroup mg = messageDBHelperUtil.getMessageGroup(merchants
						.getId());
				if (mg == null) {
					mg = new MessageGroup();
					mg.setId(merchants.getId());
					mg.setName(merchants.getName());
					mg.setAvatar(merchants.getAvatar());
					mg.setType(1);
					messageDBHelperUtil.insertMessageGroup(mg);
				}
				ActivityLauncher.launchChat(this, mg);
			}
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		// Unregisters only here, after super.onDestroy; there is no onPause counterpart, so
		// broadcasts still arrive while paused.
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
	}
}
