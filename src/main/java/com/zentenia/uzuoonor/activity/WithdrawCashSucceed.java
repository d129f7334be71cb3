/*
 * Confirms a finished withdrawal. It reads the PaymentOrder from the "paymentOrder" extra and
 * shows the amount in yuan, the bank, the phone, the current time as the creation time and a fixed
 * 2-5 working-day arrival note, then sets the finish click listener.
 */
package com.zentenia.uzuoonor.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.uzuoonor.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class WithdrawCashSucceed extends Activity {

	private TextView phoneText;
	private TextView amountText;
	private TextView createTimeText;
	private TextView bankNameText;
	private TextView intoTimeText;
	private TextView finishButton;

	/**
	 * Uses the default locale and time zone with a new formatter on each call; millis 0 in UTC
	 * gives "1970-01-01 00:00:00".
	 */
	public  static String formatTime(long millis) {
		
		String format = "yyyy-MM-dd HH:mm:ss";
		Date date = new Date(millis);
		SimpleDateFormat simpleFormat = new SimpleDateFormat(format);
		return simpleFormat.format(date);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_nor_withdraw_cash_succeed);

		// Controls initialization
		amountText = (TextView) findViewById(R.id.act_pro_withdraw_cash_succeed_amount);
		bankNameText = (TextView) findViewById(R.id.act_pro_withdraw_cash_succeed_bankname);
		phoneText = (TextView) findViewById(R.id.act_pro_withdraw_cash_succeed_phone);
		createTimeText = (TextView) findViewById(R.id.act_pro_withdraw_cash_succeed_createtime);
		intoTimeText = (TextView) findViewById(R.id.act_pro_withdraw_cash_succeed_intotime);
		finishButton = (TextView) findViewById(R.id.act_pro_withdraw_cash_succeed_finish);

		// Set data to UI
		Bundle bundle = this.getIntent().getExtras();
		// Without extras the fields keep their layout text, but the finish button is still wired.
		if (bundle != null) {
			PaymentOrder paymentOrder = (PaymentOrder) bundle
					.getSerializable("paymentOrder");
			// getAmount_pay is in cents, so 250000 shows as "2500.0元".
			amountText.setText(String.valueOf(paymentOrder
					.getAmount_pay() / 100.0) + "元");
			bankNameText.setText(paymentOrder.getBank_name());
			phoneText.setText(paymentOrder.getPhone());
			// The creation time is the device clock when this screen opens, not a time taken from
			// the order.
			createTimeText.setText(formatTime(System.currentTimeMillis()));
			intoTimeText.setText("2-5个工作日内到账");
		}
		// Set button click listener
		finishButton.setOnClickListener(new WithdrawSucceedFinishClickListener(
				WithdrawCashSucceed.this));
	}

}
