/*
 * Shows the reviews the signed-in house owner wrote of type construction. initData sends a
 * filtered review request and builds the adapter, and initView sets the layout and binds the list
 * to it. The reply is delivered to MyEvaluationReceiver on the "get_reviews" action; the receiver
 * is registered in onCreate and removed in onDestroy.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.ReviewAdapter;

public class MyEvaluationActivity extends BaseActivity implements
		View.OnClickListener {
	ReviewAdapter myEvaluationAdapter;
	private View myevaluation_title;
	View no_reviews;

	private ListView myevaluation_listview;
	private MyEvaluationReceiver localReceiver;

	@Override
	public void initData() {
		// The filter has the form "reviewer::<owner id>,type::construction"; building it needs
		// UzuooNormalApp.houseOwners to be non-null.
		CloudServiceClient.peekInstance().getReviews(
				"reviewer::" + UzuooNormalApp.houseOwners.getId() + ","
						+ "type::construction");
		myEvaluationAdapter = new ReviewAdapter(MyEvaluationActivity.this);
	}

	@Override
	public void initView() {
		// Here the layout is set in initView, so initData must not look up any view.
		setContentView(R.layout.act_nor_myevaluation);
		findViewById(R.id.myevaluation_return).setOnClickListener(this);
		myevaluation_title = findViewById(R.id.myevaluation_title);
		no_reviews =  findViewById(R.id.no_reviews);
		myevaluation_listview = (ListView) findViewById(R.id.myevaluation_listview);
		myevaluation_listview.setAdapter(myEvaluationAdapter);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.myevaluation_return:
			finish();
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localReceiver = new MyEvaluationReceiver(this);
		IntentFilter filter = new IntentFilter("get_reviews");
		// Registered in onCreate and removed in onDestroy, so "get_reviews" replies reach the
		// receiver only while the activity exists.
		LocalBroadcastManager.getInstance(MyEvaluationActivity.this).registerReceiver(localReceiver, filter);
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
}
