/*
 * Shows one contract's terms, quotation images and signing state, and lets the owner sign it after
 * ticking the agreement checkbox. onCreate takes the contract from the intent as a ContractDetail,
 * a contract id or an OrderMessage, asks CloudServiceClient for the contract and its items, and
 * registers a local receiver for the result broadcasts. showView fills the screen from
 * contractDetail; initView calls it only when the detail came with the intent. Signing posts
 * status 1 for the contract behind a progress dialog tied to POST_CONTRACTS_STATUS.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.cloudservice.pojo.rpm.OrderMessage;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.adapter.ContractItemAdapter;
import com.zentenia.uzuoonor.pojo.ContractDetail;
import com.zentenia.uzuoonor.pojo.ContractItem;
import com.zentenia.uzuoonor.util.DateUtils;
import com.zentenia.uzuoonor.util.StringUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * 合同签订
 */
public class ContractSignActivity extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener
{
	private TextView contract_detial_read;//用户协议
	/**
	 * The contract on screen; null unless it came in the intent or is set later, and both showView
	 * and signing need it.
	 */
	ContractDetail contractDetail;
	private TextView contract_detial_sign_time;
	private View contract_time_layout;
	private ImageView contract_quotation_imag1,contract_quotation_imag2,contract_quotation_imag3;
	private View see_contract;
	ArrayList<ContractItem> contractItems;//所有合同子项
	/**
	 * Mirrors the agreement checkbox; signing is refused while it is false.
	 */
	private boolean ischack = false;
	@Override
	public void initData()
	{
		setContentView(R.layout.act_nor_contract);
		contractDetailItemListAdapter = new ContractItemAdapter(this);
	}
	@Override
	public void initView()
	{
		findViewById(R.id.contract_sign_return).setOnClickListener(this);
		findViewById(R.id.contract_detial_submit_Btn).setOnClickListener(this);
		contract_time_layout = findViewById(R.id.contract_time_layout);
		contract_detial_sign_time = (TextView)findViewById(R.id.contract_detial_sign_time);
		
		ListView listView = (ListView)findViewById(R.id.contract_listview);
		listView.setAdapter(contractDetailItemListAdapter);
		contract_detial_submit_Btn = (Button)findViewById(R.id.contract_detial_submit_Btn);
		contract_detial_read = (TextView)findViewById(R.id.contract_detial_read);
		contract_detial_submit_Btn.setOnClickListener(this);
		contract_detial_read.setOnClickListener(this);
		contract_detial_read.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//字下滑线
		contract_detial_read.getPaint().setAntiAlias(true);//抗锯齿
		CheckBox checkBox = (CheckBox)findViewById(R.id.contract_detial_checkbox);
		checkBox.setOnCheckedChangeListener(this);
		contract_quotation_imag1 = (ImageView)findViewById(R.id.contract_quotation_imag1);
		contract_quotation_imag2 = (ImageView)findViewById(R.id.contract_quotation_imag2);
		contract_quotation_imag3 = (ImageView)findViewById(R.id.contract_quotation_imag3);
		see_contract = findViewById(R.id.see_contract);
		if(contractDetail!=null)//如果本次合同有数据，展示
		{
			showView();//没有数据，等返回了再展示
		}
		see_contract.setOnClickListener(this);
		see_Agreement = (TextView)findViewById(R.id.see_Agreement);
		see_Agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);//字下滑线
		see_Agreement.getPaint().setAntiAlias(true);//抗锯齿
		see_Agreement.setOnClickListener(this);
	}
	private TextView see_Agreement;
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
	{
		ischack = isChecked;
	}
	@Override
	public void onClick(View v)
	{
		switch(v.getId())
		{
			case R.id.contract_sign_return:
				finish();
				break;
			case R.id.see_contract://报价单
				// Opens the quote viewer with the full list only when there is at least one
				// quotation image; otherwise a short toast is shown.
				if(contractDetail!=null&&contractDetail.getQuotation()!=null&&contractDetail.getQuotation().size()>0)
				ActivityLauncher.launchContractQuoteDetail(this,contractDetail.getQuotation());
				else Toast.makeText(this, "\u6ca1\u6709\u62a5\u4ef7\u5355\u53ef\u770b", Toast.LENGTH_SHORT).show();
				break;
			case R.id.contract_detial_read://用户协议
				ActivityLauncher.launchAgreement(this);
				break;
			case R.id.see_Agreement://用户协议
				ActivityLauncher.launchAgreement(this);
				break;
			case R.id.contract_detial_submit_Btn://签合同
				// The checkbox is checked first, so an unticked box gets the toast even when the
				// contract has not arrived.
				if(!ischack){Toast.makeText(this, "\u7b7e\u8ba2\u5408\u540c\u524d\uff0c\u60a8\u9700\u8981\u540c\u610f\u5e73\u53f0\u534f\u8bae", Toast.LENGTH_SHORT).show();return;}
				// Nothing is signed before the contract's detail has come in.
				if(contractDetail==null)return;
				// The progress dialog is keyed to the same operation the next call starts.
				UzuooNormalApp.showProgress(ContractSignActivity.this,OperateType.POST_CONTRACTS_STATUS,"\u63d0\u4ea4\u4e2d");
				// Status 1 is the value showView treats as signed: it hides the signing controls
				// and shows the sign time.
				CloudServiceClient.peekInstance().postContractStatus(contractDetail.getId(), 1);//签合同
				break;
		}
	}
	ContractItemAdapter contractDetailItemListAdapter;
	private Button contract_detial_submit_Btn;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// All three sources are read before super.onCreate, so contractDetail is already set when
		// anything that call triggers reads it.
		contractDetail = (ContractDetail)getIntent().getSerializableExtra("contractDetail");
		String contractId = getIntent().getStringExtra("contractid");
		OrderMessage orderMessage = (OrderMessage)getIntent().getSerializableExtra("orderMessage");
		// An OrderMessage and a contract id each fetch both the detail and the items by their id;
		// if several sources are passed, each one fires its own requests.
		if(orderMessage!=null){
			CloudServiceClient.peekInstance().getContract(orderMessage.getContract_id());//获取合同详情
			CloudServiceClient.peekInstance().getContractItems(orderMessage.getContract_id());//获取合同子项
		}
		if(contractId!=null) {
			CloudServiceClient.peekInstance().getContract(contractId);//获取合同详情
			CloudServiceClient.peekInstance().getContractItems(contractId);//获取合同子项
		}
		// A passed ContractDetail already holds the contract, so only its items are fetched.
		if(contractDetail!=null){
			CloudServiceClient.peekInstance().getContractItems(contractDetail.getId());//获取合同子项
		}
		// With no source there is nothing to show, so the activity finishes; finish does not
		// return early, so the receiver below is still registered and onDestroy can always
		// unregister it.
		if(contractDetail==null&&contractId==null&&orderMessage==null){
			finish();
		}
		localReceiver = new ContractSignReceiver(this);
		// One receiver listens for the items, detail and status-post result actions;
		// LocalBroadcastManager keeps these broadcasts inside the app.
		IntentFilter intentFilter = new IntentFilter("getcontractItem_success");
		intentFilter.addAction("getcontractDetail_success");
		intentFilter.addAction("post_contracts_status_success");
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);
		super.onCreate(savedInstanceState);
	}
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
	}
	@Override
	protected void onResume()
	{
		super.onResume();
	}
	private ContractSignReceiver localReceiver;
	/**
	 * Needs contractDetail and its first, second and third parties non-null, since every field is
	 * read without a check; initView calls it only after its own null check.
	 */
	public void showView()
	{
		// 显示合同内容基本信息
		((TextView) findViewById(R.id.contract_detial_name)).setText(contractDetail.getName()+"/" + contractDetail.getArea() + "\u5e73");// 工程名
		((TextView) findViewById(R.id.contract_detial_house_type)).setText(contractDetail.getHouse_type());// 户型
		((TextView) findViewById(R.id.contract_detial_first)).setText(contractDetail.getFirst_part().getName());// 甲方
		((TextView) findViewById(R.id.contract_detial_second)).setText(contractDetail.getSecond_part().getName());// 乙方
		((TextView) findViewById(R.id.contract_detial_third)).setText(contractDetail.getThird_part().getName());// 丙方
		// The amount string is divided by 100, so "12345" shows as 123.45 plus the unit text; an
		// empty amount leaves the view as laid out. The next line divides total_time by 60*60*24 =
		// 86400, so 259200 seconds shows as 3 days.
		if(StringUtils.isNotEmpty(contractDetail.getTotal_amount()))
		((TextView) findViewById(R.id.contract_detial_total_amount)).setText((Double.valueOf(contractDetail.getTotal_amount())/100) + "\u5143");// 金额
		((TextView) findViewById(R.id.contract_detial_total_time)).setText((contractDetail.getTotal_time()/(60*60*24)) + "\u5929");// 工程期
		contract_detial_sign_time.setText(DateUtils.formatTimestamp(contractDetail.getUpdate_time()));//签字时间
		// Status 1 hides the agreement steps and submit button and shows the user-agreement link
		// and sign time; any other status shows the signing controls instead.
		if(contractDetail!=null&&contractDetail.getStatus()==1){
			findViewById(R.id.layout_agree_contract).setVisibility(View.GONE);//同意合同的一系列步骤都不显示
			contract_detial_submit_Btn.setVisibility(View.GONE);
			contract_detial_read.setVisibility(View.VISIBLE);
			contract_time_layout.setVisibility(View.VISIBLE);
		}else{
			findViewById(R.id.layout_agree_contract).setVisibility(View.VISIBLE);
			contract_detial_submit_Btn.setVisibility(View.VISIBLE);
			contract_detial_read.setVisibility(View.GONE);
			contract_time_layout.setVisibility(View.GONE);
		}
		//报价单
		if(contractDetail.getQuotation()!=null){
			// Images fill from imag3 upward: the first URL goes to imag3, the second to imag2 and
			// the third to imag1; beyond three, extra images show only in the quote viewer, which
			// gets the whole list.
			if(contractDetail.getQuotation().size()==1){
				ImageLoader.getInstance().displayImage(contractDetail.getQuotation().get(0),contract_quotation_imag3,UzuooNormalApp.imageOptions);
				see_contract.setVisibility(View.VISIBLE);
			}else if(contractDetail.getQuotation().size()==2){
				ImageLoader.getInstance().displayImage(contractDetail.getQuotation().get(0),contract_quotation_imag3,UzuooNormalApp.imageOptions);
				ImageLoader.getInstance().displayImage(contractDetail.getQuotation().get(1),contract_quotation_imag2,UzuooNormalApp.imageOptions);
				see_contract.setVisibility(View.VISIBLE);
			}else if(contractDetail.getQuotation().size()>=3){
				ImageLoader.getInstance().displayImage(contractDetail.getQuotation().get(0),contract_quotation_imag3,UzuooNormalApp.imageOptions);
				ImageLoader.getInstance().displayImage(contractDetail.getQuotation().get(1),contract_quotation_imag2,UzuooNormalApp.imageOptions);
				ImageLoader.getInstance().displayImage(contractDetail.getQuotation().get(2),contract_quotation_imag1,UzuooNormalApp.imageOptions);
				see_contract.setVisibility(View.VISIBLE);
			}else{
				// An empty list hides the entry, while a null list leaves see_contract as the
				// layout set it.
				see_contract.setVisibility(View.GONE);
			}
		}
	}
}
