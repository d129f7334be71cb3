/*
 * Lets the user choose how to pay a PaymentOrder passed in the intent, submits it, and starts the
 * chosen provider's flow. onCreate shows the amount, registers a local receiver for payment-order,
 * status and capital-account results, and requests the account balance. Tapping an option sets
 * backEnd and its check mark; confirming posts the order with that back end. pay takes the
 * resulting PaymentOrderResult and, depending on backEnd, sends a WeChat pay request, builds and
 * signs an Alipay order string run on a new thread, or queries the status of the balance payment
 * held in uzuooPayNo.
 */
package com.zentenia.uzuoonor.activity;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.cloudservice.pojo.enums.BackEnd;
import com.zentenia.cloudservice.pojo.enums.PayOrderType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.component.LoadingDialog;
import com.zentenia.uzuoonor.pojo.CapitalAccount;
import com.zentenia.uzuoonor.pojo.PaymentOrderResult;
import com.zentenia.uzuoonor.util.ContractItemUtil;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.RsaSigner;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class PayOrderActivity extends AppCompatActivity implements View.OnClickListener{

	private LinearLayout wxPayLayout =  null;

	private LinearLayout alPayLayout = null;

	private LinearLayout unionPayLayout = null;

	private LinearLayout balancePayLayout = null;

	private ImageView wxPaySelImg = null;

	private ImageView alPaySelImg = null;

	private ImageView unionPaySelImg = null;

	private ImageView balancePaySelImg = null;

	private Button confirmPayButton = null;

	PaymentOrder paymentOrder;

	private TextView amountTextView = null;

	private TextView titleTextView = null;

	TextView balanceAccountTextView = null;

	/**
	 * Static, so it is shared by all instances; pay passes it to the status query for the balance
	 * back end.
	 */
	public static String uzuooPayNo = "";

	/**
	 * Static: each onCreate replaces it, and onDestroy unregisters whichever receiver is stored at
	 * that moment.
	 */
	private static PayOrderReceiver payReceiver;

	private LoadingDialog progressDialog = null;

	/**
	 * Used for the balance check; while null, the balance option refuses to pay.
	 */
	CapitalAccount capitalAccount;

	/**
	 * Filled from intent extras; title is shown on screen, and title and desc become the Alipay
	 * subject and body.
	 */
	private String title = "", desc = "";
	/**
	 * 微信支付
	 */
	private IWXAPI wxApi;

	/**
	 * 发送微信支付请求
	 */
	private void sendWxPayRequest(PaymentOrderResult order){
		// A null result sends nothing.
		if(order != null){
			PayReq req = new PayReq();

			req.appId = order.getApp_id();
			req.partnerId = order.getPartner_id();
			req.prepayId = order.getPayment_no();
			req.packageValue = "prepay_id="+order.getPayment_no();
			req.nonceStr = ContractItemUtil.generateNonce();
			// Whole seconds since the epoch, e.g. 1700000000123 ms becomes "1700000000".
			req.timeStamp = String.valueOf(System.currentTimeMillis()/1000);

			// The six fields are added in ascending key order and signed with the order's api key.
			// The signed values are the ones set on req, so a field must change in both places
			// together.
			List<NameValuePair> signParams = new LinkedList<NameValuePair>();
			signParams.add(new BasicNameValuePair("appid", req.appId));
			signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
			signParams.add(new BasicNameValuePair("package", req.packageValue));
			signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
			signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
			signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

			req.sign = ContractItemUtil.signWxParams(signParams, order.getApi_key());


			// If checkArgs rejects the request, nothing is sent and no message is shown.
			if(req.checkArgs()){
				wxApi.sendReq(req);
			}
		}

	}

	/**
	 * 开始支付宝支付
	 */
	private void startAlipay(PaymentOrderResult order){
		String partner = order.getPartner_id();
		String seller_id = order.getSeller_id();
		String out_trade_no = order.getId();
		String subject = title;
		String body = desc;
		// Converts cents to yuan: 2550 gives "25.5" and 2500 gives "25.0".
		String total_fee = String.valueOf(paymentOrder.getAmount_pay() / 100.0);
		String notify_url = order.getNotify_url();

		// Each value is wrapped in double quotes and joined with &; the signature covers exactly
		// this string, before sign and sign_type are appended.
		String payInfo = "partner=" + "\"" + partner + "\"";
		payInfo += "&seller_id=" + "\"" + seller_id + "\"";
		payInfo += "&out_trade_no=" + "\"" + out_trade_no + "\"";
		payInfo += "&subject=" + "\"" + subject + "\"";
		payInfo += "&body=" + "\"" + body + "\"";
		payInfo += "&total_fee=" + "\"" + total_fee + "\"";
		payInfo += "&notify_url=" + "\"" + notify_url + "\"";
		payInfo += "&service=\"mobile.securitypay.pay\"";
		payInfo += "&payment_type=\"1\"";
		payInfo += "&_input_charset=\"utf-8\"";
		payInfo += "&it_b_pay=\"30m\"";

		String sign = RsaSigner.sign(payInfo, order.getApi_key());


		try {
			// UTF-8 is always supported in Java, so the catch is not reached in practice.
			sign = URLEncoder.encode(sign, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		payInfo += "&sign=\"" + sign + "\"&sign_type=\"RSA\"";

		// The Alipay call runs on a new thread rather than the UI thread.
		PayOrderRunnable payRunnable = new PayOrderRunnable(PayOrderActivity.this, payInfo);
		Thread payThread = new Thread(payRunnable);
		payThread.start();
	}

	/**
	 * Only WXPAY, ALIPAY and UZUOOPAY have a branch; for any other backEnd value nothing happens.
	 */
	final void pay(PaymentOrderResult order) {
		if(backEnd == BackEnd.WXPAY){
			// 微信支付
			wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID",true);
			wxApi.registerApp("YOUR_WECHAT_APP_ID");
			// Checks that WeChat is installed, then that it supports the pay API, with a separate
			// toast for each failure.
			if (!wxApi.isWXAppInstalled()) {
				Toast.makeText(this, "请安装微信客户端！", Toast.LENGTH_LONG).show();
			} else {
				if (!wxApi.isWXAppSupportAPI()) {
					Toast.makeText(this,"当前微信客户端不支持支付功能，请升级微信后再重新支付！",Toast.LENGTH_LONG).show();
				} else {
					sendWxPayRequest(order);
				}
			}
		}
		else if(backEnd == BackEnd.ALIPAY){
			startAlipay(order);
		}
		else if(backEnd == BackEnd.UZUOOPAY){
			// The balance path contacts no provider; it asks for the status of the payment number
			// stored in uzuooPayNo.
			CloudServiceClient.peekInstance()
					.getPaymentOrderStatus(uzuooPayNo);
		}
	}


	/**
	 * Starts as WXPAY, so confirming without tapping an option pays through WeChat.
	 */
	BackEnd backEnd = BackEnd.WXPAY;

	Handler handler = new PayOrderHandler(this);

	private void initViews(){
		wxPayLayout = (LinearLayout)findViewById(R.id.pay_order_wx_pay);
		alPayLayout = (LinearLayout)findViewById(R.id.pay_order_al_pay);
		unionPayLayout = (LinearLayout)findViewById(R.id.pay_order_yl_pay);
		balancePayLayout = (LinearLayout)findViewById(R.id.pay_order_ye_pay);

		wxPayLayout.setOnClickListener(this);
		alPayLayout.setOnClickListener(this);
		unionPayLayout.setOnClickListener(this);
		balancePayLayout.setOnClickListener(this);

		wxPaySelImg = (ImageView)findViewById(R.id.pay_order_wx_pay_sel_img);
		alPaySelImg = (ImageView)findViewById(R.id.pay_order_al_pay_sel_img);
		unionPaySelImg = (ImageView)findViewById(R.id.pay_order_yl_pay_sel_img);
		balancePaySelImg = (ImageView)findViewById(R.id.pay_order_ye_pay_sel_img);

		confirmPayButton = (Button) findViewById(R.id.pay_order_comfirm_pay_btn);
		confirmPayButton.setOnClickListener(this);

		amountTextView = (TextView)findViewById(R.id.pay_order_amount_textview);

		titleTextView = (TextView)findViewById(R.id.pay_order_title_textview);

		balanceAccountTextView = (TextView)findViewById(R.id.pay_order_ye_pay_account);

		progressDialog = new LoadingDialog(this);

		progressDialog.setTitle("申请支付");
	}

	/**
	 * Clears all four check marks so that only the tapped option shows one.
	 */
	private void hidePaySelections(){
		wxPaySelImg.setVisibility(View.INVISIBLE);
		alPaySelImg.setVisibility(View.INVISIBLE);
		unionPaySelImg.setVisibility(View.INVISIBLE);
		balancePaySelImg.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.pay_order_wx_pay:
				hidePaySelections();
				wxPaySelImg.setVisibility(View.VISIBLE);
				backEnd = BackEnd.WXPAY;
				break;
			case R.id.pay_order_al_pay:
				hidePaySelections();
				alPaySelImg.setVisibility(View.VISIBLE);
				backEnd = BackEnd.ALIPAY;
				break;
			case R.id.pay_order_yl_pay:
				hidePaySelections();
				unionPaySelImg.setVisibility(View.VISIBLE);
				backEnd = BackEnd.UNIONPAY;
				break;
			case R.id.pay_order_ye_pay:
				hidePaySelections();
				balancePaySelImg.setVisibility(View.VISIBLE);
				backEnd = BackEnd.UZUOOPAY;
				break;
			case R.id.pay_order_comfirm_pay_btn:

				confirmPayButton.setTextColor(getResources().getColor(R.color.gray));

				// Balance payment needs a loaded account whose balance is at least the amount,
				// compared directly; an amount of 5000 against a balance of 4999 shows the toast
				// and posts nothing.
				if(backEnd == BackEnd.UZUOOPAY){
					if(capitalAccount == null || paymentOrder.getAmount_pay() > capitalAccount.getBalance()){

						Toast.makeText(PayOrderActivity.this, "账户余额不足", Toast.LENGTH_SHORT).show();

					}
					else{
						// show is called only when the dialog is not already showing, so a second
						// tap does not show it again.
						if(!progressDialog.isShowing())
							progressDialog.show();
						paymentOrder.setBackend(backEnd);
						paymentOrder.setCity(JobLookup.getCityIdByName(""));
						CloudServiceClient.peekInstance().postPaymentOrder(paymentOrder);
					}

				}
				else{
					if(!progressDialog.isShowing())
						progressDialog.show();
					paymentOrder.setBackend(backEnd);
					paymentOrder.setCity(JobLookup.getCityIdByName(""));
					CloudServiceClient.peekInstance().postPaymentOrder(paymentOrder);
				}


				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nor_pay_order);
		initViews();
		Intent intent = getIntent();

		title = intent.getStringExtra("title");
		desc = intent.getStringExtra("desc");


		paymentOrder = (PaymentOrder) intent.getSerializableExtra("paymentOrder");

		// Cents to yuan for display: 12345 is shown as "￥ 123.45 元".
		double amount = (double)paymentOrder.getAmount_pay() / 100;

		amountTextView.setText("￥ " + amount + " 元");

		confirmPayButton.setText("确认支付" + " (" + amount + " 元" + ")");

		titleTextView.setText(title);

		// Recharge orders hide the balance option so it cannot be chosen; INVISIBLE keeps its
		// space in the layout.
		if(paymentOrder.getType() == PayOrderType.RECHARGE){
			balancePayLayout.setVisibility(View.INVISIBLE);
		}

		// Registered before getCapitalAccount is called, so the balance reply has a listener.
		IntentFilter filter = new IntentFilter("com.zentenia.uzuoo.POST_PAYMENT_ORDERS");
		filter.addAction("com.zentenia.uzuoo.GET_PAYMENT_ORDER_STATUS");
		filter.addAction("get_capitalaccount");
		payReceiver = new PayOrderReceiver(this);
		LocalBroadcastManager.getInstance(PayOrderActivity.this).registerReceiver(payReceiver, filter);
		CloudServiceClient.peekInstance().getCapitalAccount();
	}

	@Override
	protected void onDestroy() {
		LocalBroadcastManager.getInstance(PayOrderActivity.this).unregisterReceiver(payReceiver);
		super.onDestroy();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}


}
