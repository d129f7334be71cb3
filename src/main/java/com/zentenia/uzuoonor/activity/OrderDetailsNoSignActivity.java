/*
 * Shows an order that is not yet signed, with one list of foreman responses and one of contracts.
 * initData sets the layout, builds both adapters and the broadcast filter, and requests the order
 * detail from either an order id extra or an OrderMessage extra. The receiver is registered in
 * onResume and unregistered in onPause, so it only gets broadcasts while the screen is in the
 * foreground. onResume also re-requests the detail once ordersDetail has an id. Tapping a row
 * opens either the worker introduction or the contract signing screen, indexing workersList or
 * contractDetailsList by the row id.
 */
package com.zentenia.uzuoonor.activity;

import android.app.NotificationManager;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.rpm.OrderMessage;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.adapter.ContractAdapter;
import com.zentenia.uzuoonor.adapter.ForemanResponseAdapter;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.pojo.OrdersDetail;
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.DateUtils;
import com.zentenia.uzuoonor.util.JobLookup;

import java.util.ArrayList;

/**
 * 还没签约的行为
 */
public class OrderDetailsNoSignActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    /**
     * Both empty-state labels start hidden in initView.
     */
    TextView noforeman = null;
    TextView nocontract;
    private TextView order_time;
    private TextView order_address;
    private TextView order_number;
    private TextView order_type;
    private View order_nosign_title;
    private ListView nosignlistview = null;
    private ListView contract_listview = null;
    private TextView order_state;
    ForemanResponseAdapter odnslAdapter = null;
    ContractAdapter odclAdapter = null;
    ArrayList<ContractDetail> contractDetailsList;
    OrdersDetail ordersDetail;
    OrderDetailsNoSignReceiver localReceiver;
    /**
     * Kept as a field because onResume registers the receiver with it again on every resume.
     */
    private IntentFilter filter;
    ArrayList<Worker> workersList;

    @Override
    public void initData() {
        localReceiver = new OrderDetailsNoSignReceiver(this);
        // The filter takes three actions: order detail, contract detail and worker info.
        filter = new IntentFilter("getOrdersDetail_success");
        filter.addAction("getcontractDetail_success");
        filter.addAction("getworkerinfo_success");
        contractDetailsList = new ArrayList<ContractDetail>();
        workersList = new ArrayList<Worker>();
        // The layout is set here, so initView's findViewById calls rely on initData having run
        // first.
        setContentView(R.layout.act_nor_order_details_nosign);
        odnslAdapter = new ForemanResponseAdapter(this);
        odclAdapter = new ContractAdapter(this);
        String orderId = getIntent().getStringExtra("orderId");
        // Each extra sends its own request, so an intent carrying both the order id and the order
        // message sends two detail requests.
        if (orderId != null) {
            CloudServiceClient.peekInstance().getOrderDetail(orderId);
        }

        OrderMessage orderMessage = (OrderMessage) getIntent().getSerializableExtra("orderMessage");
        if (orderMessage != null) {
            CloudServiceClient.peekInstance().getOrderDetail(orderMessage.getOrder_id());
        }
    }

    @Override
    public void initView() {
        // The empty-state text for foreman responses is hidden from the start.
        noforeman = (TextView) findViewById(R.id.order_nosign_no_foreman_response);
        noforeman.setVisibility(View.GONE);

        nocontract = (TextView) findViewById(R.id.order_nosign_no_contract);
        nocontract.setVisibility(View.GONE);

        findViewById(R.id.order_nosign_return).setOnClickListener(this);
        nosignlistview = (ListView) findViewById(R.id.order_nosign_foreman_response_listview);

        // Both lists share one item listener, and onItemClick tells them apart by the parent's id.
        nosignlistview.setAdapter(odnslAdapter);
        nosignlistview.setOnItemClickListener(this);

        contract_listview = (ListView) findViewById(R.id.order_nosign_contract_listview);

        contract_listview.setAdapter(odclAdapter);
        contract_listview.setOnItemClickListener(this);

        order_time = (TextView) this.findViewById(R.id.order_time);
        order_address = (TextView) this.findViewById(R.id.order_address);
        order_number = (TextView) this.findViewById(R.id.order_number);
        order_type = (TextView) this.findViewById(R.id.order_type);
        order_state = (TextView) this.findViewById(R.id.order_state);
        order_nosign_title = this.findViewById(R.id.order_nosign_title);
        setValue();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.order_nosign_return:
                this.finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The parent's id picks both the target screen and the collection the row id indexes. Each
        // row id must be a valid position in its own list.
        switch (parent.getId()) {
            case R.id.order_nosign_foreman_response_listview://工长
                ActivityLauncher.launchWorkerIntroduction(OrderDetailsNoSignActivity.this,workersList.get((int) id));
                break;
            case R.id.order_nosign_contract_listview: {//合同
                ActivityLauncher.launchContractSign(this, contractDetailsList.get( (int) id));
            break;
            }
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the registration in onResume. Each pause removes the receiver that the next
        // resume adds back.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }

    @Override
    protected void onResume() {
        // The receiver is registered before the detail request below, so it is already listening
        // when a reply broadcast goes out.
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
        // This is skipped while ordersDetail or its id is null. Otherwise the detail is fetched
        // again on every resume.
        if (this.ordersDetail != null && ordersDetail.getId() != null) {
            CloudServiceClient.peekInstance().getOrderDetail(ordersDetail.getId());
        }
        super.onResume();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

        // Clears the notification with this fixed id every time the screen resumes.
        notificationManager.cancel(5991);


    }

    public void setValue() {
        // Does nothing until ordersDetail is set. If the detail is not yet known when initView
        // calls this, the fields keep their layout text.
        if (ordersDetail != null) {
            order_state.setText("" + JobLookup.getOrderStatus(this.ordersDetail.getStatus()));
            // The status text and its background color both come from the same status value.
            order_state.setBackgroundColor(JobLookup.getStatusColor(this.ordersDetail.getStatus()));
            // The property name and area are joined, so a property named A with area 90 shows as
            // "A/90平".
            order_address.setText(ordersDetail.getProperty_name() + "/" + ordersDetail.getArea() + "平");
            order_number.setText("订单号:" + ordersDetail.getId() + "");
            order_time.setText(DateUtils.formatTimestamp(ordersDetail.getCreate_time()));
            // The type line shows the role name and craft name separated by a slash.
            order_type.setText(JobLookup.getRoleName(ordersDetail.getRole_id()) + "/" + JobLookup.getCraftNameById(ordersDetail.getCraft()));
        }

    }

}
