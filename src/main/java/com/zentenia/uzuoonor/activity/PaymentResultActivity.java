/*
 * Confirms a payment with the amount from the intent's PaymentOrder; for EARNEST orders, it also
 * offers a view that opens the paid order's details.
 */
package com.zentenia.uzuoonor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.cloudservice.pojo.enums.PayOrderType;
import com.zentenia.uzuoonor.R;

public class PaymentResultActivity extends BaseActivity implements View.OnClickListener {
	private PaymentOrder paymentOrder;

	@Override
	public void initData() {
		paymentOrder = (PaymentOrder) getIntent().getSerializableExtra("paymentOrder");

	}

	@Override
	public void initView() {
		setContentView(R.layout.act_nor_paymentresult);
		TextView message=(TextView) findViewById(R.id.paymentresult_message);
		// The amount is in cents: 9900 is shown as 99.0.
		message.setText("您成功支付了"+paymentOrder.getAmount_pay()/100.0+"元");
		findViewById(R.id.paymentresult_return).setOnClickListener(this);
		View v = findViewById(R.id.check_view);
		v.setOnClickListener(this);
		// Only EARNEST orders make the check view visible; for other orders it keeps the
		// visibility set in the layout.
		if(paymentOrder.getType() == PayOrderType.EARNEST){
			v.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.paymentresult_return:
				finish();
				break;
			case R.id.check_view:
				// Opens the details of the paid order and finishes, so Back does not return to
				// this screen.
				ActivityLauncher.launchOrderDetailsNoSign(this, paymentOrder.getOrder_id());
				finish();
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
