/*
 * Lists the workers tied to one map mark. It reads the mark from the intent and, for each example,
 * asks the cloud client for that worker's account info. It listens for the worker info broadcast
 * from initData until onDestroy. initView attaches the adapter built in initData and titles the
 * screen from the mark, and tapping a row opens the worker introduction for the workers entry at
 * the row's id.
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
import com.zentenia.uzuoonor.adapter.NearbyWorkerAdapter;
import com.zentenia.uzuoonor.pojo.MapMark;
import com.zentenia.uzuoonor.pojo.MapMarkExample;
import com.zentenia.uzuoonor.pojo.Worker;

import java.util.ArrayList;

public class NearbyWorkerActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView nearbyworker_listview;
    private MapMark mapMark;
    NearbyWorkerReceiver localReceiver;
    ArrayList<MapMarkExample> examples;
    /**
     * Created only when a mark with an example list arrived. onItemClick indexes it by row id.
     */
    ArrayList<Worker> workers;

    NearbyWorkerAdapter nearbyWorkerListAdapter;

    @Override
    public void initData() {
        // The receiver lives from here until onDestroy unregisters it.
        localReceiver = new NearbyWorkerReceiver(this);
        IntentFilter filter = new IntentFilter("getworkerinfo_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
        mapMark = (MapMark) getIntent().getSerializableExtra("mapMark");
        // Built before any request goes out, so initView can attach it right away.
        nearbyWorkerListAdapter = new NearbyWorkerAdapter(this);
        if (mapMark != null && mapMark.getExamples() != null) {
            workers = new ArrayList<Worker>();
            examples = mapMark.getExamples();
            // One account request per example, keyed by the example's worker id. No loading dialog
            // is shown.
            for (int i = 0; i < examples.size(); i++) {
                CloudServiceClient.peekInstance().getWorkerAccountInfo(examples.get(i).getWorkerId());
            }
        }
    }

    @Override
    public void initView() {
        setContentView(R.layout.act_nor_nearbyworker);
        findViewById(R.id.nearbyworker_return).setOnClickListener(this);
        nearbyworker_listview = (ListView) findViewById(R.id.nearbyworker_listview);
        nearbyworker_listview.setAdapter(nearbyWorkerListAdapter);
        nearbyworker_listview.setOnItemClickListener(this);
        TextView titleview = (TextView) findViewById(R.id.nearbyworker_titleview);
        if (mapMark != null) {
            // The title is the mark's property plus a fixed suffix. Without a mark, the layout
            // text is kept.
            titleview.setText(mapMark.getProperty() + "的工人");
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
        // The row id is cast to int and used as the index into workers.
        ActivityLauncher.launchWorkerIntroduction(this, workers.get((int) id));
    }
}
