/*
 * Lists every building log of one contract. initData requires a contractId extra and finishes the
 * activity when it is missing. Otherwise it creates the adapter for that contract, registers a
 * receiver for the all-logs success broadcast, and only then asks the cloud service for the logs,
 * so the receiver is in place before any reply is sent. initView shows the contract id in the
 * header and attaches the adapter to the list, and onDestroy unregisters the receiver.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.adapter.ConstructionJournalAdapter;
import com.zentenia.uzuoonor.pojo.BuildingLog;
import com.zentenia.uzuoonor.util.TimeComparator;

import java.util.ArrayList;

/**
 * 装修日志列表
 *
 */
public class ConstructionJournalActivity extends BaseActivity implements OnClickListener {
	ConstructionJournalAdapter constructionJournalListAdapter;
	private ListView listView;
	private TextView construction_journal_orderid;
    private String contractId;
	@Override
	public void initData() {
        setContentView(R.layout.act_nor_construction_journal);
        contractId = getIntent().getStringExtra("contractId");

        if (contractId == null) {
            finish();
        } else {
            // The adapter is created with this contract id and with this activity as its context.
            constructionJournalListAdapter = new ConstructionJournalAdapter(
                    this, contractId);

            IntentFilter localIntentFilter = new IntentFilter(
                    "get_contracts_all_buildinglogs_success");
            localReceiver = new ConstructionJournalReceiver(
                    this);
            LocalBroadcastManager.getInstance(this).registerReceiver(
                    this.localReceiver, localIntentFilter);

            // This return value is not used; the logs arrive through the broadcast registered
            // above.
            CloudServiceClient.peekInstance().getContractsAllBuildingLogs(contractId);
        }
    }

	@Override
	public void initView() {
        findViewById(R.id.construction_journal_return).setOnClickListener(this);
		construction_journal_orderid = (TextView) findViewById(R.id.construction_journal_orderid);
        // The header view bound here displays the contractId string itself.
        construction_journal_orderid.setText(contractId);
		listView = (ListView) findViewById(R.id.construction_journal_listview);
		listView.setAdapter(constructionJournalListAdapter);
		no_construction_journal = findViewById(R.id.no_construction_journal);
	}

	View no_construction_journal;
    private ConstructionJournalReceiver localReceiver;
    ArrayList<BuildingLog> logs;
    TimeComparator sort;

    @Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.construction_journal_return:
			finish();
			break;
		}
	}

	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistration happens after super.onDestroy(), using the same manager instance that
		// registered the receiver.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
	}

}
