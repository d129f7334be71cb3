/*
 * Shows the merchant decoration cases tied to one map mark. It reads the mark from the intent,
 * shows a loading dialog, and sends one merchant case request per example, using the example's
 * worker id and case id. Replies are expected on the merchant case broadcast registered here. The
 * list uses the adapter built in initData and reuses the same layout and view ids as the worker
 * case screen. A tapped row opens the merchant case details for the decorationCases entry at the
 * row's id.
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

public class NearbyMerchantsCaseActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private ListView nearbycase_listview;
    private MapMark mapMark;
    private NearbyMerchantsCaseReceiver localReceiver;
    DecorationCaseListAdapter decorationCaseListAdapter;
    /**
     * Starts empty and is read by row id on each tap, so it must stay in step with the adapter's
     * rows.
     */
    ArrayList<DecorationCase> decorationCases = new ArrayList<DecorationCase>();
    ArrayList<MapMarkExample> examples;
    TimeComparator sortUtil;
    LoadingDialog loadingDialog;

    @Override
    public void initData() {
        sortUtil = new TimeComparator();
        loadingDialog = new LoadingDialog(this);
        // The receiver is registered for a merchant-specific action, so worker case replies on the
        // other action do not reach it. It is released in onDestroy.
        localReceiver = new NearbyMerchantsCaseReceiver(this);
        IntentFilter filter = new IntentFilter("get_merchantsDecorationCaseitem_success");
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);

        mapMark = (MapMark) getIntent().getSerializableExtra("mapMark");
        // Requests and the loading dialog only happen when the mark carries an example list. An
        // empty list shows the dialog but sends nothing.
        if (mapMark != null && mapMark.getExamples() != null) {
            examples = mapMark.getExamples();
            loadingDialog.show();
            for (int i = 0; i < examples.size(); i++) {
                // Each example yields one merchant case request, so 4 examples mean 4 requests.
                CloudServiceClient.peekInstance().getMerchantDecorationCaseById(examples.get(i).getWorkerId(),
                        examples.get(i).getWorkerCaseId());
            }
        }
        // Built here because initView attaches it to the list, and initView needs it to exist
        // first.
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
            // The title is the mark's property followed by a fixed merchant-case suffix.
            titleview.setText(mapMark.getProperty() + "商家案例");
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
        // The row id, cast to int, indexes decorationCases, and that entry goes to the merchant
        // case detail screen.
        ActivityLauncher.launchMerchantDecorationCaseDetails(this, decorationCases.get((int) id), null);
    }
}
