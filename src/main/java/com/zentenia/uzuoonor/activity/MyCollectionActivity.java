/*
 * Lists the house owner's favorite workers and favorite merchants in two tabbed panels, and opens
 * a worker or merchant profile when a row is tapped. onCreate requests both favorite lists and
 * registers MyCollectionReceiver for the two reply actions; the receiver is handed this activity,
 * and onDestroy unregisters it. list and merchantslist stay null until something assigns them.
 * initData sets the layout and builds both adapters, and initView wires views and clicks. Two
 * further buttons start a new demand or a free measurement.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.adapter.MerchantAdapter;
import com.zentenia.uzuoonor.adapter.WorkerAdapter;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.JobLookup;

import java.util.ArrayList;

public class MyCollectionActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private ListView myCollection_listView;
	private ListView myCollection_merchants_listView;
	private TextView worker_btn, merchants_btn;
	private View merchants_collection_view, worker_collection_view;
	View no_collection_worker, no_collection_merchants;
	private MyCollectionReceiver localReceiver;
	/**
	 * Both lists start null; onItemClick checks for null before indexing, so taps made before any
	 * list is assigned do nothing.
	 */
	ArrayList<Worker> list = null;
	ArrayList<Merchants> merchantslist = null;
	WorkerAdapter adapter = null;
	MerchantAdapter nearbyMerchantsListAdapter;

	@Override
	public void initData() {
		setContentView(R.layout.act_nor_mycollection);
		// The worker adapter is built while list is still null.
		adapter = new WorkerAdapter(this, list);
		nearbyMerchantsListAdapter = new MerchantAdapter(this);
	}

	@Override
	public void initView() {
		findViewById(R.id.mycollection_return).setOnClickListener(this);
		findViewById(R.id.release_demand_btn).setOnClickListener(this);
		findViewById(R.id.measurment_btn).setOnClickListener(this);
		myCollection_listView = (ListView) findViewById(R.id.myCollection_listView);
		myCollection_listView.setAdapter(adapter);
		myCollection_listView.setOnItemClickListener(this);
		myCollection_merchants_listView = (ListView) findViewById(R.id.myCollection_merchants_listView);
		myCollection_merchants_listView.setAdapter(nearbyMerchantsListAdapter);
		myCollection_merchants_listView.setOnItemClickListener(this);
		no_collection_worker = findViewById(R.id.no_collection_worker);
		no_collection_merchants = findViewById(R.id.no_collection_merchants);
		merchants_collection_view = findViewById(R.id.merchants_collection_view);
		worker_collection_view = findViewById(R.id.worker_collection_view);
		worker_btn = (TextView) findViewById(R.id.worker_btn);
		merchants_btn = (TextView) findViewById(R.id.merchants_btn);
		worker_btn.setOnClickListener(this);
		merchants_btn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mycollection_return:
			finish();
			break;
		case R.id.release_demand_btn:
			// Starts a demand with no preset target, passing JobLookup.workerType.
			ActivityLauncher.launchReleaseDemand(this, null, JobLookup.workerType);
			break;
		case R.id.measurment_btn:
			ActivityLauncher.launchFreeMeasurement(this, null, null);
			break;
		// Tapping a tab turns that button orange and the other gray2, and leaves only the matching
		// panel visible.
		case R.id.worker_btn:
			worker_btn.setTextColor(getResources().getColor(R.color.orange));
			merchants_btn.setTextColor(getResources().getColor(R.color.gray2));
			merchants_collection_view.setVisibility(View.GONE);
			worker_collection_view.setVisibility(View.VISIBLE);
			break;
		case R.id.merchants_btn:
			worker_btn.setTextColor(getResources().getColor(R.color.gray2));
			merchants_btn.setTextColor(getResources().getColor(R.color.orange));
			worker_collection_view.setVisibility(View.GONE);
			merchants_collection_view.setVisibility(View.VISIBLE);
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Both requests pass 1L and go out right after super.onCreate; their replies come back as
		// the two broadcasts registered below.
		CloudServiceClient.peekInstance().getHouseOwnersFavoriteWorkers(1L);
		CloudServiceClient.peekInstance().getHouseOwnersFavoriteMerchants(1L);
		IntentFilter filter = new IntentFilter("getfavoriteworkers_success");
		filter.addAction("getfavoriteMerchants_success");
		// The receiver is handed this activity and hears only the two actions above; it is removed
		// again in onDestroy.
		localReceiver = new MyCollectionReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		switch (parent.getId()) {
		case R.id.myCollection_listView:
			if (list != null) {
				// The row is looked up by the id the adapter reports for it, not by its position.
				ActivityLauncher.launchWorkerIntroduction(this, list.get((int) id));
			}
			break;
		case R.id.myCollection_merchants_listView:
			if (merchantslist != null) {
				ActivityLauncher.launchMerchantsIntroduction(this, merchantslist.get((int) id));
			}
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();

	}
}
