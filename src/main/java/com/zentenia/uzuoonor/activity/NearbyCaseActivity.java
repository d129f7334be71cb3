/*
 * Shows the decoration cases tied to one map mark. The mark arrives as a serializable intent
 * extra, and one case request per example goes to the cloud client, carrying the example's worker
 * id and case id. Replies are expected as the local broadcast this screen registers for. initData
 * builds the adapter that initView attaches to the list, so the adapter must exist before initView
 * runs. Tapping a row opens the worker case details for the decorationCases entry at that row's
 * id.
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
import com.zentenia.uzuoonor.adapter.DecorationCaseListAdapter;
import com.zentenia.uzuoonor.component.LoadingDialog;
import com.zentenia.uzuoonor.pojo.DecorationCase;
import com.zentenia.uzuoonor.pojo.MapMark;
import com.zentenia.uzuoonor.pojo.MapMarkExample;
import com.zentenia.uzuoonor.util.TimeComparator;

import java.util.ArrayList;

public class NearbyCaseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView nearbycase_listview;
    private MapMark mapMark;
    private NearbyCaseReceiver localReceiver;
    DecorationCaseListAdapter decorationCaseListAdapter;
    /**
     * Starts empty. onItemClick reads it by row id, so it must hold an entry for every id the
     * adapter reports.
     */
    ArrayList<DecorationCase> decorationCases = new ArrayList<DecorationCase>();
    ArrayList<MapMarkExample> examples;
    TimeComparator sortUtil;
    LoadingDialog loadingDialog;

    @Override
    public void initData() {
        sortUtil = new TimeComparator();
        loadingDialog = new LoadingDialog(this);
        // Registered here and released in onDestroy. The action string must match the one the
        // broadcaster sends, or no reply reaches this screen.
        localReceiver = new NearbyCaseReceiver(this);
        IntentFilter filter = new IntentFilter("get_workerDecorationCaseitem_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);

        mapMark = (MapMark) getIntent().getSerializableExtra("mapMark");
        // A missing mark, or a mark with no example list, sends no requests and leaves the loading
        // dialog hidden.
        if (mapMark != null && mapMark.getExamples() != null) {
            examples = mapMark.getExamples();
            loadingDialog.show();
            // One request per example, so a mark with 3 examples sends 3 separate requests.
            for (int i = 0; i < examples.size(); i++) {
                CloudServiceClient.peekInstance().getWorkerDecorationCaseById(examples.get(i).getWorkerId(),
                        examples.get(i).getWorkerCaseId());
            }
        }
        // Created after the requests go out but before initView attaches it to the list view.
        decorationCaseListAdapter = new DecorationCaseListAdapter(this);
    }

    @Override
    public void initView() {
        setContentView(R.layout.act_nor_nearbycase);
        findViewById(R.id.nearbycase_return).setOnClickListener(this);
        nearbycase_listview = (ListView) findViewById(R.id.nearbycase_listview);
        nearbycase_listview.setAdapter(decorationCaseListAdapter);
        nearbycase_listview.setOnItemClickListener(this);
        TextView titleview = (TextView) findViewById(R.id.nearbycase_titleview);
        if (mapMark != null) {
            // The title is the mark's property followed by a fixed suffix. Without a mark, the
            // layout's own text stays.
            titleview.setText(mapMark.getProperty() + "案例");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nearbycase_return:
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
        // The row id is cast to int and used as a list index, so it must lie between 0 and
        // decorationCases.size() - 1.
        ActivityLauncher.launchWorkerDecorationCaseDetails(this, decorationCases.get((int) id), null);
    }
}
