/*
 * Shows the house owner's consumption records and their total. onStart shows a progress indicator
 * and asks for the consumptions each time the activity becomes visible. MyConsumptionReceiver gets
 * the reply; it is registered in onCreate for the "GET_HOUSEOWNERS_CONSUMPTIONS" action and
 * removed in onDestroy. getTotalAmount sums whatever list consumptions holds at the time it is
 * called.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.ConsumptionAdapter;
import com.zentenia.uzuoonor.pojo.Consumption;

import java.util.ArrayList;

public class MyconsumptionActivity extends BaseActivity implements
		View.OnClickListener {
	ConsumptionAdapter myConsumptionAdapter;
	private ListView consumption_listview;
	private MyConsumptionReceiver localReceiver;
	TextView total_amount;
	/**
	 * Null until something assigns it; getTotalAmount iterates over it, so it must be set before
	 * the total is asked for.
	 */
	ArrayList<Consumption> consumptions = null;
	View consumption_no_amount;

	@Override
	public void initData() {
		myConsumptionAdapter = new ConsumptionAdapter(MyconsumptionActivity.this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.act_nor_myconsumption);
		findViewById(R.id.myconsumption_return).setOnClickListener(this);
		consumption_listview = (ListView) findViewById(R.id.consumption_listview);
		consumption_no_amount =  findViewById(R.id.consumption_no_amount);
		consumption_listview.setAdapter(myConsumptionAdapter);
		total_amount = (TextView) findViewById(R.id.total_amount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myconsumption_return:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localReceiver = new MyConsumptionReceiver(this);
		IntentFilter filter = new IntentFilter(
				"GET_HOUSEOWNERS_CONSUMPTIONS");
		LocalBroadcastManager.getInstance(MyconsumptionActivity.this).registerReceiver(localReceiver, filter);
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
	
	// Sum of all consumption amounts, divided by 100
	final double getTotalAmount(){
		// Example: amounts 1250 and 300 add up to 1550, which is returned as 15.5; an empty list
		// gives 0.0.
		double t = 0;
		for (int i = 0; i < consumptions.size(); i++) {
			t += consumptions.get(i).getAmount();
		}
		return t / 100.0;
	}

	@Override
	protected void onStart() {
		super.onStart();
		UzuooNormalApp.showProgress(this,
				OperateType.GET_HOUSEOWNERS_CONSUMPTIONS, "");
		// Requesting in onStart refetches each time the screen comes back into view; the reply
		// reaches the receiver registered in onCreate.
		CloudServiceClient.peekInstance().getHouseOwnersConsumptions(1, "all","");
	}
}
