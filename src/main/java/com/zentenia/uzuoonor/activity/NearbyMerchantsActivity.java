/*
 * Lists the merchants tied to one map mark. The mark comes from the intent, and each of its
 * examples triggers a merchant account request to the cloud client, keyed by the example's worker
 * id. Replies are expected on a local broadcast whose receiver lives from initData until
 * onDestroy. initView attaches the adapter built in initData, titles the screen from the mark, and
 * row taps open the merchant introduction for the merchants entry at the row's id.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.adapter.MerchantAdapter;
import com.zentenia.uzuoonor.pojo.MapMark;
import com.zentenia.uzuoonor.pojo.MapMarkExample;
import com.zentenia.uzuoonor.pojo.Merchants;

import java.util.ArrayList;

public class NearbyMerchantsActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView nearbyworker_listview;
    private MapMark mapMark;
    NearbyMerchantsReceiver localReceiver;
    ArrayList<MapMarkExample> examples;
    ArrayList<Merchants> merchants;

    MerchantAdapter nearbyMerchantsListAdapter;

    @Override
    public void initData() {
        // Registered here and unregistered in onDestroy, so the receiver stays active for the
        // whole life of the screen.
        localReceiver = new NearbyMerchantsReceiver(this);
        IntentFilter filter = new IntentFilter("getmerchantsinfo_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
        mapMark = (MapMark) getIntent().getSerializableExtra("mapMark");
        nearbyMerchantsListAdapter = new MerchantAdapter(this);
        // Created whether or not a mark came in, so onItemClick always has a list to index.
        merchants = new ArrayList<Merchants>();
        if (mapMark != null && mapMark.getExamples() != null) {
            examples = mapMark.getExamples();
            // Only the worker id is sent, one account request per example. No loading dialog is
            // shown while these run.
            for (int i = 0; i < examples.size(); i++) {
                CloudServiceClient.peekInstance().getMerchantAccountInfo(examples.get(i).getWorkerId());
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.act_nor_nearbyworker);
        findViewById(R.id.nearbyworker_return).setOnClickListener(this);
        nearbyworker_listview = (ListView) findViewById(R.id.nearbyworker_listview);
        nearbyworker_listview.setAdapter(nearbyMerchantsListAdapter);
        nearbyworker_listview.setOnItemClickListener(this);
        TextView titleview = (TextView) findViewById(R.id.nearbyworker_titleview);
        if (mapMark != null) {
            // The title is the mark's property plus a fixed suffix. It stays as laid out when no
            // mark was passed.
            titleview.setText(mapMark.getProperty() + "的商家");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nearbyworker_return:
                finish();
                break;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row id is cast to int and indexes merchants, so it must be a valid position in that
        // list.
        ActivityLauncher.launchMerchantsIntroduction(this, merchants.get((int) id));
    }
}
