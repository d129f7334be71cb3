/*
 * Lists contract changes. initData sets the layout, registers a receiver for the
 * get_contracts_item_changes_success action and creates the adapter; initView then finds the list
 * and attaches that adapter. onDestroy unregisters the receiver.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.adapter.ContractChangesAdapter;
import com.zentenia.uzuoonor.pojo.ContractChanges;
import com.zentenia.uzuoonor.util.TimeComparator;

import java.util.ArrayList;

/** 合同变更*/
public class ChangesActivity extends BaseActivity implements View.OnClickListener{

	private ChangesReceiver localReceiver;
	private ListView changes_listview;
	ContractChangesAdapter contractChangesItemListAdapter ;
	/** 合同变更信息列表 */
	ArrayList<ContractChanges> list ;
	/** 合同标题 */
	private View change_title;
	TimeComparator sortUtil ;
	/** 暂无合同变更 */
	View no_changes_view ;
	
	@Override
	public void initData() {
		sortUtil = new TimeComparator();
		// The layout is set here rather than in initView, and initView's findViewById calls depend
		// on initData having run first.
		setContentView(R.layout.act_nor_changes);
		localReceiver = new ChangesReceiver(this);
		IntentFilter intentFilter = new IntentFilter("get_contracts_item_changes_success");
		LocalBroadcastManager.getInstance(this)
				.registerReceiver(localReceiver, intentFilter);
		contractChangesItemListAdapter = new ContractChangesAdapter(this);
	}

	@Override
	public void initView() {
		findViewById(R.id.changes_return).setOnClickListener(this);
		changes_listview = (ListView) findViewById(R.id.changes_listview);
		// The adapter made in initData is attached here, so it must exist before initView runs.
		changes_listview.setAdapter(contractChangesItemListAdapter) ;
		change_title = findViewById(R.id.change_title) ;
		no_changes_view = findViewById(R.id.no_changes_view) ;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.changes_return:
			finish();
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(
				localReceiver);
	}
}
