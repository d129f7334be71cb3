/*
 * Shows one contract item's building logs. initData reads an optional serialized ContractItem from
 * the launching intent, sets the layout, creates the log adapter, and registers a local broadcast
 * receiver, built with this activity, for two building-log success actions. initView binds the
 * header views and the list, then fills the header through showview. The header uses the passed
 * contract item when one exists and otherwise the first entry of logs. The receiver is
 * unregistered both on the return button and in onDestroy.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.adapter.BuildingLogAdapter;
import com.zentenia.uzuoonor.pojo.BuildingLog;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.TimeComparator;

import java.util.ArrayList;

/**
 * 装修项目日志
 * 
 */
public class ConstructionItemBuildingLogs extends BaseActivity implements
		OnClickListener {
	private View construction_item_title;
	private TextView construction_item_name;
	private TextView construction_item_state;
	private TextView construction_item_money;
	private ListView construction_item_logs_listview;
	ArrayList<BuildingLog> logs;
	BuildingLogAdapter constructionItemLogAdapter;

	private ConstructionItemLogReceiver localReceiver;

	TimeComparator sortUtil;
	@Override
	public void initData() {
		sortUtil = new TimeComparator();
		Bundle localBundle = getIntent().getExtras();
		if (localBundle != null)
			contractItem = ((ContractItem) localBundle
					.getSerializable("contractItem"));
		// The layout is set here, so initView's findViewById calls only work once initData has
		// run.
		setContentView(R.layout.act_nor_constructionitemlog);
		constructionItemLogAdapter = new BuildingLogAdapter(this);

		this.localReceiver = new ConstructionItemLogReceiver(this);
		// The filter covers both the single-log-by-id result and the item's log-list result.
		IntentFilter localIntentFilter = new IntentFilter(
				"get_contracts_item_buildinglog_by_id_success");
		localIntentFilter
				.addAction("get_contracts_item_buildinglogs_success");
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.localReceiver, localIntentFilter);

	}

	@Override
	public void initView() {
		findViewById(R.id.construction_item_logs_return).setOnClickListener(
				this);
		construction_item_logs_listview = (ListView) findViewById(R.id.construction_item_logs_listview);
		construction_item_logs_listview.setAdapter(constructionItemLogAdapter);

		construction_item_name = (TextView) findViewById(R.id.construction_item_name);

		construction_item_state = (TextView) findViewById(R.id.construction_item_state);

		construction_item_money = (TextView) findViewById(R.id.construction_item_money);

		construction_item_title = findViewById(R.id.construction_item_title);
		no_log_view = findViewById(R.id.no_log_view);
		showview();
	}

	View no_log_view;
	private ContractItem contractItem = null;
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.construction_item_logs_return:

			// 解除本地广播
			LocalBroadcastManager.getInstance(this)
					.unregisterReceiver(this.localReceiver);
			finish();
			constructionItemLogAdapter = null;
			break;
		}

	}

	protected void onDestroy() {
		LocalBroadcastManager.getInstance(this)
				.unregisterReceiver(this.localReceiver);
		super.onDestroy();
	}

	protected void onResume() {
		super.onResume();
	}

	public void showview() {
		// The contract item takes priority; logs is used only when no item came with the intent,
		// and then only when logs is non-null.
		if (contractItem !=  null) {
			construction_item_name.setText(contractItem.getName());
			construction_item_state.setText(JobLookup
					.getProgressText(contractItem.getStatus()));
			// The sum of amount and amount_changed, passed through Double.valueOf, is divided by
			// 100 and given the 元 suffix, the same scaling the log branch uses.
			construction_item_money.setText((Double.valueOf(contractItem.getAmount()
					+ contractItem.getAmount_changed())/100)
					+ "元");
		}else if (logs != null) {
			if (logs.get(0) != null) {
				// Only the first log is read for the header; it supplies the item's name, status
				// and amount.
				construction_item_name.setText(logs.get(0).getItem_name());
				construction_item_state.setText(JobLookup
						.getProgressText(logs.get(0).getItem_status()));
				// Casting to double before dividing keeps the fraction, so 12345 becomes
				// "123.45元".
				construction_item_money.setText(((double) logs.get(0).getItem_amount() / 100)+ "元");
			}
		}

	}

}
