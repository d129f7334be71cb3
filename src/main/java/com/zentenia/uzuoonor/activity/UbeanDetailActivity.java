/*
 * Lists the user's bean history: initData registers a receiver for "get_ubeans_details", asks
 * CloudServiceClient for the bean details and creates the adapter that initView attaches to the
 * list. The buttons either return or open the invite-code screen, and onDestroy removes the
 * receiver.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ListView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.adapter.UbeanDetailAdapter;
import com.zentenia.uzuoonor.pojo.UbeanDetails;

import java.util.ArrayList;

public class UbeanDetailActivity extends BaseActivity implements View.OnClickListener {
	private UbeanDetailReceiver localReceiver;
	private ListView ubean_listview;
	View ubean_no_detail;
	private View obtain_ubean;
	ArrayList<UbeanDetails> ubeanDetailses;
	UbeanDetailAdapter ubeanDetailAdapter;

	@Override
	public void initData() {
		localReceiver = new UbeanDetailReceiver(this);
		IntentFilter filter = new IntentFilter("get_ubeans_details");
		// Registered before the request below because LocalBroadcastManager delivers only to
		// receivers registered when a broadcast is sent, so a reply sent earlier would be lost.
		LocalBroadcastManager.getInstance(this)
		 .registerReceiver(localReceiver, filter);
		CloudServiceClient.peekInstance().getCapitalAccountUbeansDetails(1L, "");
		ubeanDetailAdapter = new UbeanDetailAdapter(this);
	}

	@Override
	public void initView() {
		setContentView(R.layout.act_nor_ubean_detail);
		findViewById(R.id.obtain_ubean).setOnClickListener(this);
		findViewById(R.id.ubean_return).setOnClickListener(this);
		ubean_listview = (ListView) findViewById(R.id.ubean_listview);
		ubean_listview.setAdapter(ubeanDetailAdapter);
		ubean_no_detail=findViewById(R.id.ubean_no_detail);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ubean_return:
				finish();
				break;
			case R.id.obtain_ubean:
				ActivityLauncher.launchInviteCode(this);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this)
		 .unregisterReceiver(localReceiver);
	}
}
