/*
 * Shows a contract's construction process: house details, the names of three parties, a list of
 * contract items, and a weikuan payment entry. onCreate prepares a receiver, built with this
 * activity, for contract, item, item-action and building-log success broadcasts, plus a loading
 * dialog. The receiver is registered in onResume and unregistered in onPause, in onDestroy, and
 * before an item's logs are opened. initData reads the launching intent, requests the contract
 * when an OrderMessage came with it, and starts a ProcessLoader thread built with this activity.
 * The refresh flag controls whether onResume reloads the contract items.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.rpm.OrderMessage;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.adapter.ConstructionProcessAdapter;
import com.zentenia.uzuoonor.component.LoadingDialog;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.pojo.ContractItem;

import java.util.ArrayList;

public class ConstructionProcessActivity extends BaseActivity implements
		OnClickListener ,OnItemClickListener{
    private ListView prolistview;
	ConstructionProcessAdapter cplAdapter = null;
	private TextView construction_process_house_address;
	private TextView construction_process_house_area;
	private TextView construction_process_house_type;
	private TextView construction_process_first_name;
	private TextView construction_process_second_name;
	private TextView construction_process_third_name;
	View weikuan_layout;
	ArrayList<ContractItem> contractItems = null;
	String orderId = "";
    private ConstructionProcessReceiver localReceiver;
	private IntentFilter filter;
	ContractDetail contractDetail = null;
	ContractItem weikuanitem = null;
	int logItemIndex = 0;
	LoadingDialog loadingDialog;
    @Override
    public void initData() {
    	 setContentView(R.layout.act_nor_construction_process);
    	  // Any OrderMessage extra below replaces this value with its own order id.
    	  orderId = getIntent().getStringExtra("orderId");
    	  getIntent().getStringExtra("changeItem");
    	  OrderMessage orderMesage = (OrderMessage) getIntent().getSerializableExtra("orderMessage");
    	  // Defaults to -1 when the intent carries no type extra.
    	  int type = getIntent().getIntExtra("type", -1);
    	  if(orderMesage != null){
    		  // The contract is requested by the message's contract id; the reply is a broadcast,
    		  // and this call's return value is not used.
    		  CloudServiceClient.peekInstance().getContract(orderMesage.getContract_id());
    		  orderId = orderMesage.getOrder_id();
    		  
    		  if(type == 2) {
    			  orderMesage.getContractitem_id();
    		  }
    		  
    	  }
    	  cplAdapter = new ConstructionProcessAdapter(this);

        // ProcessLoader runs on a separate thread and receives only this activity.
        new Thread(new ProcessLoader(ConstructionProcessActivity.this)).start();
	}

	@Override
	public void initView() {
		prolistview = (ListView) this.findViewById(R.id.processs_listview);
		prolistview.setAdapter(cplAdapter);
		prolistview.setOnItemClickListener(this);
		findViewById(R.id.construction_process_return).setOnClickListener(this);
		construction_process_payment_weikuan_btn = (Button) findViewById(R.id.construction_process_payment_weikuan_btn);
		construction_process_payment_weikuan_btn.setOnClickListener(this);
		construction_process_house_address = (TextView) findViewById(R.id.construction_process_house_address);
		construction_process_house_area = (TextView) findViewById(R.id.construction_process_house_area);
		construction_process_house_type = (TextView) findViewById(R.id.construction_process_house_type);
		construction_process_first_name = (TextView) findViewById(R.id.construction_process_first_name);
		construction_process_second_name = (TextView) findViewById(R.id.construction_process_second_name);
		construction_process_third_name = (TextView) findViewById(R.id.construction_process_third_name);
		weikuan_status_show = (TextView) findViewById(R.id.weikuan_status_show);
		weikuan_layout = findViewById(R.id.weikuan_layout);
	}

	TextView weikuan_status_show;
	Button construction_process_payment_weikuan_btn;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.construction_process_return:
			finish();
			break;
		case R.id.construction_process_payment_weikuan_btn:
			// Both the item list and weikuanitem must be set before a payment starts; otherwise a
			// short toast appears and nothing is launched.
			if(contractItems == null || weikuanitem == null) {
                Toast.makeText(this, "此订单无尾款保管", Toast.LENGTH_SHORT).show();
                break;
            } else {
				ActivityLauncher.launchPrePayment(this,
						weikuanitem , contractDetail.getId());
				// Marks the screen so that onResume reloads the contract items after returning
				// from the payment screen.
				setRefresh(true);
                break;
            }
		}
	}

    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(FLAG_HOMEKEY_DISPATCHED, FLAG_HOMEKEY_DISPATCHED);
		// The receiver is only created here; registration waits for onResume, so it is active
		// while the screen is in the foreground.
		localReceiver = new ConstructionProcessReceiver(
				this);
		filter = new IntentFilter(
				"getcontractItem_success");
		filter.addAction("getcontractDetail_success");
		filter.addAction("post_contracts_item_actions_success");
		filter.addAction("get_contracts_item_buildinglogs_success");
		loadingDialog = new LoadingDialog(this);
	}

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(this.localReceiver);
        super.onDestroy();
    }

	@Override
	public void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
        // Unregistering before launching the log screen means this screen does not handle the
        // building-log broadcast the request below produces; onResume registers the receiver
        // again.
        LocalBroadcastManager.getInstance(this)
        .unregisterReceiver(this.localReceiver);
		// The long id is cast to int and used as an index into contractItems, so item ids must
		// equal list positions.
		CloudServiceClient.peekInstance().getContractItemBuildingLogs(contractDetail.getId(),contractItems.get((int)id).getId());
		ActivityLauncher.launchConstructionItemBuildingLogs(this, contractItems.get((int) id));
		// With refresh cleared, resuming after the log screen does not reload the items.
		setRefresh(false);
	}

	boolean refresh = false;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Every key press, including back, sets refresh before the default handling runs.
		setRefresh(true);
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
        LocalBroadcastManager.getInstance(this)
                .unregisterReceiver(this.localReceiver);
	}

	public void setRefresh(boolean refresh) {
		this.refresh = refresh;
	}

	protected void onResume() {
		// Registers the receiver on every resume, matching the unregister in onPause.
		LocalBroadcastManager.getInstance(this).registerReceiver(
				this.localReceiver, this.filter);
		// Items are reloaded only when a contract is already known and refresh is set; the loading
		// dialog is shown before the request.
		if (contractDetail != null && refresh) {
            loadingDialog.show();
            CloudServiceClient.peekInstance().getContractItems(
					contractDetail.getId());
		}
		super.onResume();
	}

	public void showview() {
		// The contract name is shown, falling back to the house address when the name is null or
		// empty.
		construction_process_house_address
				.setText(!TextUtils.isEmpty(contractDetail.getName()) ? contractDetail
						.getName() : contractDetail.getHouse_address());
		// The area gets the 平 suffix, so 90 becomes "90平".
		construction_process_house_area.setText(contractDetail.getArea() + "平");
		construction_process_house_type.setText(contractDetail.getHouse_type());
		// contractDetail and all three of its parties must be non-null before showview is called.
		construction_process_first_name.setText(contractDetail.getFirst_part()
				.getName());
		construction_process_second_name.setText(contractDetail
				.getSecond_part().getName());
		construction_process_third_name.setText(contractDetail.getThird_part()
				.getName());
	}
}
