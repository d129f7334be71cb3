/*
 * Shows the house owner's capital account balance and transaction history, and leads to recharge
 * or withdrawal. Each time the activity resumes, it shows a progress indicator and requests both
 * the account and its details. MyMoneyAccountReceiver gets the replies; it is registered for both
 * actions in onCreate and removed in onDestroy. The withdraw button works only once capitalAccount
 * has been assigned.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.cloudservice.pojo.enums.PayAccountType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.AccountDetailAdapter;
import com.zentenia.uzuoonor.pojo.AccountDetail;
import com.zentenia.uzuoonor.pojo.CapitalAccount;

import java.util.ArrayList;

public class MyMoneyAccountActivity extends BaseActivity implements
		View.OnClickListener {
	AccountDetailAdapter accountDetailAdapter;
	private ListView account_detail_listview;
	private MyMoneyAccountReceiver localReceiver;
	TextView account_money, account_no_record;
	/**
	 * Null until something assigns it; the withdraw button reads its balance.
	 */
	CapitalAccount capitalAccount;
	ArrayList<AccountDetail> accountDetails = null;

	@Override
	public void initData() {
		accountDetailAdapter = new AccountDetailAdapter(
				MyMoneyAccountActivity.this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.act_nor_mymoneyaccount);
		findViewById(R.id.mymoneyaccount_return).setOnClickListener(this);
		findViewById(R.id.recharge_money_btn).setOnClickListener(this);
		findViewById(R.id.extract_money_btn).setOnClickListener(this);
		account_money = (TextView) findViewById(R.id.account_money);
		account_no_record = (TextView) findViewById(R.id.account_no_record);
		account_detail_listview = (ListView) findViewById(R.id.account_detail_listview);
		account_detail_listview.setAdapter(accountDetailAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mymoneyaccount_return:
			finish();
			break;
		case R.id.recharge_money_btn:
			ActivityLauncher.launchRechargeMoney(MyMoneyAccountActivity.this);
			break;
		case R.id.extract_money_btn:
			// capitalAccount is set by the receiver from the "get_capitalaccount" reply; until it
			// has come the tap does nothing. A balance of zero or less only shows a toast. A
			// positive balance is passed on to the withdrawal screen.
			if (capitalAccount == null) {
				break;
			}
			if (capitalAccount.getBalance() <= 0) {
				Toast.makeText(MyMoneyAccountActivity.this, "账户余额不足不能提现",
						Toast.LENGTH_SHORT).show();
			} else {
				ActivityLauncher.launchWithdrawCash(MyMoneyAccountActivity.this, capitalAccount.getBalance());
			}

			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localReceiver = new MyMoneyAccountReceiver(this);
		// Both reply actions go to the one receiver, which is handed this activity.
		IntentFilter filter = new IntentFilter("get_capitalaccount");
		filter.addAction("get_capitalaccount_details");
		LocalBroadcastManager.getInstance(MyMoneyAccountActivity.this).registerReceiver(localReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);

	}

	@Override
	protected void onResume() {
		super.onResume();

		// Requesting in onResume rather than onCreate refreshes the balance and history each time
		// the screen returns, for example after coming back from recharge or withdrawal. The
		// details request is limited to PayAccountType.CAPITAL with "all".
		UzuooNormalApp.showProgress(this, OperateType.GET_CAPITALACCOUNT_DETAILS,
				"");
		CloudServiceClient.peekInstance().getCapitalAccount();
		CloudServiceClient.peekInstance().getCapitalAccountDetails(1,
				PayAccountType.CAPITAL, "all","");
	}
}
