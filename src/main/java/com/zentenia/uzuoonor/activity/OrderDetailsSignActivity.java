/*
 * Shows one order's details with its worker and contract, and routes taps to related screens.
 * onCreate registers a local broadcast receiver for order, contract, worker and contract-item
 * results, then asks the cloud client for the order named by the "orderId" extra. The
 * ordersDetail, worker, contracts and contractDetail fields start null, and most tap handlers skip
 * their action while the field they need is null. onPause removes the receiver and onResume adds
 * it back; onResume also re-requests contract items once a contract is known and clears a pending
 * notification. showOrderView and showWhorkerView copy the loaded order and worker into the views,
 * and setupGrid sizes the item grid to contractItems.
 */
package com.zentenia.uzuoonor.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.adapter.OrderDetailAdapter;
import com.zentenia.uzuoonor.component.HorizontalListView;
import com.zentenia.uzuoonor.database.MessageDao;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.pojo.MessageGroup;
import com.zentenia.uzuoonor.pojo.OrdersDetail;
import com.zentenia.uzuoonor.pojo.OrdersDetailContracts;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.DateUtils;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.ScoreUtils;

import java.util.ArrayList;

public class OrderDetailsSignActivity extends BaseActivity implements android.view.View.OnClickListener,android.view.View.OnTouchListener,AdapterView.OnItemClickListener{
	private ImageView worker_score;
	private TextView  worker_name,worker_role,order_time,order_state,order_work,order_id;
	/**
	 * Loaded order; the process paths (tap, grid item, touch) read its id for the construction
	 * process screen.
	 */
	OrdersDetail ordersDetail;
	public MessageDao messageDBHelperUtil;
	private  OrderDetailsSignReceiver localReceiver;
	private IntentFilter filter;
	Worker worker;
	private TextView order_address;
	TextView contract;
	private HorizontalListView listview;
	OrderDetailAdapter orderDetailsSignProcessAdapter;
	String winner_account_id;
	/**
	 * Its id keys both the contract request and the contract-item request; while null, the process
	 * tap, grid taps and the onResume refresh do nothing.
	 */
	OrdersDetailContracts contracts ;
	ArrayList<ContractItem> contractItems;
	GridView grid;
	/**
	 * Needed by the contract screen and the journal; while null, the journal tap shows a toast
	 * instead.
	 */
	ContractDetail contractDetail;
	
	/**
	 * 根据合同项目个数，设置GridView相关属性
	 */
	final void setupGrid() {  
		
		// contractItems must be set before this runs, since its size drives every width below.
		int size = contractItems.size();                   
		int length = 100;      
		int width = 104;
		
		DisplayMetrics dm = new DisplayMetrics();      
		getWindowManager().getDefaultDisplay().getMetrics(dm);      
		
		float density = dm.density;      
		
		// Widths are dp scaled by density: each item reserves 104 dp of grid width but its column
		// is 100 dp, so 3 items at density 2.0 give a 624 px grid with 200 px columns.
		int gridviewWidth = (int) (size * width * density);       
		int itemWidth = (int) (length * density);      
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(      
			gridviewWidth, LinearLayout.LayoutParams.FILL_PARENT);      
		grid.setLayoutParams(params); // 设置GirdView布局参数,横向布局的关键
		grid.setColumnWidth(itemWidth); // 设置列表项宽      
		// This spacing is in pixels and is not scaled by density.
		grid.setHorizontalSpacing(5); // 设置列表项水平间距      
		grid.setStretchMode(GridView.NO_STRETCH);      
		// One column per item keeps all items in a single row; with zero items the grid gets width
		// 0 and zero columns.
		grid.setNumColumns(size); // 设置列数量=列表集合数  
	} 

	@Override
	public void initData() {
		messageDBHelperUtil = new MessageDao();
	}

	@Override
	public void initView() {
		setContentView(R.layout.act_nor_order_details_sign);
		findViewById(R.id.order_sign_return).setOnClickListener(this);
		findViewById(R.id.layout_process).setOnClickListener(this);
		findViewById(R.id.layout_journal).setOnClickListener(this);
		findViewById(R.id.phone).setOnClickListener(this);
		findViewById(R.id.dialogue).setOnClickListener(this);
		order_address = (TextView) findViewById(R.id.order_address);
		order_id = (TextView) findViewById(R.id.order_id);
		order_state = (TextView) findViewById(R.id.order_state);
		order_time = (TextView) findViewById(R.id.order_time);
		order_work = (TextView) findViewById(R.id.order_work);
		worker_role = (TextView) findViewById(R.id.worker_role);
		worker_name = (TextView) findViewById(R.id.worker_name);
		worker_score = (ImageView) findViewById(R.id.worker_score);
		contract = (TextView) findViewById(R.id.contract);
		findViewById(R.id.worker_name_layout).setOnClickListener(this);
		contract.setOnClickListener(this);
		grid = (GridView)findViewById(R.id.grid);
		grid.setOnItemClickListener(this);

	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.order_sign_return:
			finish();
			break;
		case R.id.worker_name_layout:
			if (worker != null) {
				ActivityLauncher.launchWorkerIntroduction(this, worker);
			} 
			break;
		case R.id.contract:
			if (contractDetail != null) {
				ActivityLauncher.launchContractSign(this, contractDetail);
			} 
			break;
		case R.id.layout_process:
			if (contracts != null) {
				// Opens the process screen first, then requests the contract by its id;
				// onItemClick and onTouch run the same pair.
				ActivityLauncher.launchConstructionProcess(this, "", ordersDetail.getId());
				CloudServiceClient.peekInstance().getContract(contracts.getId());
			} 
			break;
		case R.id.dialogue:
			if (worker != null) {
				// Reuses the stored chat group keyed by the worker id; on first contact one is
				// built from the worker's name and avatar and inserted, so later opens find it. No
				// type is set here, unlike the merchant chat.
				MessageGroup mg=messageDBHelperUtil.getMessageGroup(worker.getId());
				if(mg==null){
					mg=new MessageGroup();
					mg.setId(worker.getId());
					mg.setName(worker.getName());
					mg.setAvatar(worker.getAvatar());
					messageDBHelperUtil.insertMessageGroup(mg);
				}
				ActivityLauncher.launchChat(this, mg);
			} 
			break;
		case R.id.phone:
			if (worker != null) {
				final String number=worker.getPhone();
				// The number goes only to the positive listener, so no call is placed unless the
				// user confirms.
				new AlertDialog.Builder(OrderDetailsSignActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("您确定要拨打工人电话？")  
				.setPositiveButton("確定", new OrderDetailsSignCallListener(OrderDetailsSignActivity.this, number))  
				.setNegativeButton("取消", new OrderDetailsSignCancelListener(OrderDetailsSignActivity.this))  
				.setTitle("提示")  
				.show();
			}
			break;
		case R.id.layout_journal:
			if (contractDetail != null) {
				ActivityLauncher.launchConstructionJournal(this, contractDetail.getId());
			} else {
				Toast.makeText(this, "本订单还未签订合同！无日志可看", Toast.LENGTH_LONG).show();
			}
			
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The receiver is registered before the order request is sent, so the reply has a listener
		// when it is broadcast.
		localReceiver=new OrderDetailsSignReceiver(this);
		filter=new IntentFilter("getOrdersDetail_success");
		filter.addAction("getcontractDetail_success");
		filter.addAction("getworkerinfo_success");
		filter.addAction("getcontractItem_success");
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
		CloudServiceClient.peekInstance().getOrderDetail(getIntent().getStringExtra("orderId"));
	}
	@Override
	protected void onDestroy() {
		// onPause has already unregistered it; LocalBroadcastManager ignores removal of a receiver
		// it does not hold.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
		super.onDestroy();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// Every grid item does the same as the process tap; position and id are not used.
		if (contracts != null) {
			ActivityLauncher.launchConstructionProcess(this, "", ordersDetail.getId());
			CloudServiceClient.peekInstance().getContract(contracts.getId());
		} 
	}
	@Override
	protected void onPause() {
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
		super.onPause();
	}
	@Override
	protected void onResume() {
		super.onResume();
		// onPause took the receiver out, whatever had come in by then; it listens again here, and
		// once only (onCreate registered it before the first resume).
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
		// Contract items are requested again on each resume, so returning to this screen asks for
		// fresh items.
		if (contracts != null) {
			CloudServiceClient.peekInstance().getContractItems(contracts.getId());
		} 
		// 清除推送通知
		NotificationManager nm=(NotificationManager)getSystemService(NOTIFICATION_SERVICE);
		// Same notification id that OrderMerchantDetailActivity clears in its initData.
		nm.cancel(5991);
	}
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Returning true consumes the touch.
		ActivityLauncher.launchConstructionProcess(this, "", ordersDetail.getId());
		CloudServiceClient.peekInstance().getContract(contracts.getId());
		return true;
	}
	public void showOrderView() {
		// Does nothing until the order is loaded; the work line is the role name and craft name
		// joined by a slash, and the status sets both the label and its background colour.
		if (ordersDetail != null) {
			order_address.setText(ordersDetail.getProperty_name());
			order_work.setText(JobLookup.getRoleName(ordersDetail.getRole_id())+ "/" +
					JobLookup.getCraftNameById(ordersDetail.getCraft()));
			order_id.setText("订单号:" + ordersDetail.getId());
			order_time.setText(DateUtils.formatTimestamp(ordersDetail.getCreate_time()));
			order_state.setText(JobLookup.getOrderStatus(ordersDetail.getStatus()));
			order_state.setBackgroundColor(JobLookup.getStatusColor(ordersDetail.getStatus()));
		}
	}
	public void showWhorkerView() {
		// Has no null check, unlike showOrderView, so worker must be set before this is called.
		worker_role.setText(worker.getCategoriesTostring());
		worker_name.setText(worker.getName());
		worker_score.setImageResource(ScoreUtils.getScoreIcon(worker.getScore()));
	}
}
