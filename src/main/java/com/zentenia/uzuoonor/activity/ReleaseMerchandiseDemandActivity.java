/*
 * Collects a home-service order from the house owner and posts it to the cloud service as JSON.
 * initData builds a date selector and four option popups. initView binds the form and hides the
 * phone rows when an owner is already logged in. Two child screens fill in the housing estate and
 * the visit time through onActivityResult. The submit button either posts the order at once, or
 * first logs in or creates an account using a phone verification code. Results arrive as local
 * broadcasts to a receiver that is registered in onCreate and removed in onDestroy.
 */
package com.zentenia.uzuoonor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.AccountType;
import com.zentenia.cloudservice.pojo.enums.GrantType;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.component.DateChangedListener;
import com.zentenia.uzuoonor.component.DateSelectorView;
import com.zentenia.uzuoonor.component.OptionPopup;
import com.zentenia.uzuoonor.listener.OnItemSelectedListener;
import com.zentenia.uzuoonor.pojo.Merchants;
import com.zentenia.uzuoonor.util.ContractItemUtil;
import com.zentenia.uzuoonor.util.DateUtils;
import com.zentenia.uzuoonor.util.InputValidator;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.ScreenUtil;
import com.zentenia.uzuoonor.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReleaseMerchandiseDemandActivity extends BaseActivity implements View.OnClickListener,RadioGroup.OnCheckedChangeListener,OnItemSelectedListener,DateChangedListener {

	/**
	 * 性别
	 */
	private int gender = 1;
	/**
	 * Phone number the last verification code was requested for; the submit paths reject the form
	 * when the phone field no longer equals it.
	 */
	String tell = "";
	/** The random password of the account created here, used for the login after it. */
	String password;
	/**
	 * 预约时间总View
	 */
	private DateSelectorView dateview;

	/**
	 * 服务区域选择器
	 */
	private OptionPopup demandRegion_ppw;
	/**
	 * Region names offered in the popup; submit maps the chosen name back to a region id and a
	 * city id.
	 */
	private String[] demandRegion_s = JobLookup.getDistrictNames(false);
	private TextView demandRegion_textview;
	/**
	 * 工种选择器
	 */
	private OptionPopup demandType_ppw;
	/**
	 * Filled in onCreate before super.onCreate runs: with the merchant's craft names when a
	 * merchant was passed in, otherwise with all craft names.
	 */
	private String[] demandType_s = null;
	private TextView demandType_textview;
	/**
	 * 需求人数选择器
	 */
	private OptionPopup demandResponseNumber_ppw;
	/**
	 * submit reads only the first character of the chosen entry as the worker count.
	 */
	private String[] demandResponseNumber_s = {"1位","2位","3位"};
	private TextView demandResponseNumber_textview;
	/**
	 * 房屋类型
	 */
	private OptionPopup demandHouseType_ppw;
	private String[] demandHouseType_s = {"单间","套一","套二","套三","套四","其他"};
	
	private EditText first_name;//房主姓名

	/**
	 * 小区名
	 */
	private TextView free_demand_addressDital;
	
	private TextView demand_houseType;//房屋类型


	private TextView demand_due_time;//预约时间选择框
	private EditText demand_houseNumber,demand_area,demand_phone,demand_verifyaction;
	private EditText demand_requirements;//服务要求
	private TextView demand_getverifyaction_btn;
	Button demand_submit_btn;
	
	// 经纬度
	private Double longitude, latitude;
	private String house_address;
	private Merchants merchants;

	/**
	 * Created and registered in onCreate and unregistered in onDestroy, so it lives as long as the
	 * activity.
	 */
	private ReleaseMerchandiseReceiver localReceiver;
	@Override
	public void initData() {
		// initView anchors these popups and inserts dateview's view, so it relies on the objects
		// created here already existing.
		setContentView(R.layout.act_nor_release_merchandise_demand);

		dateview = new DateSelectorView(ReleaseMerchandiseDemandActivity.this, 0);
		dateview.setDateChangedListener(this);
		demandRegion_ppw = new OptionPopup(this, demandRegion_s, (int) ScreenUtil.getScreenWidth(this), 300);
		demandType_ppw = new OptionPopup(this, demandType_s, (int) ScreenUtil.getScreenWidth(this), 300);
		demandResponseNumber_ppw = new OptionPopup(this,demandResponseNumber_s, (int) ScreenUtil.getScreenWidth(this), 100);
		demandHouseType_ppw = new OptionPopup(this, demandHouseType_s, (int) ScreenUtil.getScreenWidth(this), 100);
		demandType_ppw.setOnItemSelectedListener(this);
		demandResponseNumber_ppw.setOnItemSelectedListener(this);
		demandRegion_ppw.setOnItemSelectedListener(this);
		demandHouseType_ppw.setOnItemSelectedListener(this);
	}

	@Override
	public void initView() {
		findViewById(R.id.demand_return).setOnClickListener(this);
		((RadioGroup) this.findViewById(R.id.radiogroup)).setOnCheckedChangeListener(this);
		demandRegion_textview = (TextView) findViewById(R.id.demand_region);
		demandType_textview = (TextView) findViewById(R.id.demand_type);
		demandResponseNumber_textview = (TextView) findViewById(R.id.demand_response_number);

		free_demand_addressDital = (TextView) findViewById(R.id.free_demand_addressDital);
		demand_houseType = (TextView) findViewById(R.id.demand_houseType);
		demand_due_time = (TextView) findViewById(R.id.demand_due_time);
		demand_houseNumber = (EditText) findViewById(R.id.demand_houseNumber);
		demand_area = (EditText) findViewById(R.id.demand_area);
		demand_phone = (EditText) findViewById(R.id.demand_phone);
		
		first_name = (EditText) findViewById(R.id.first_name);

		demand_requirements = (EditText) findViewById(R.id.demand_requirements);
		demand_verifyaction = (EditText) findViewById(R.id.demand_verifyaction);
		demand_getverifyaction_btn = (TextView) findViewById(R.id.demand_getverifyaction_btn);
		demand_submit_btn = (Button) findViewById(R.id.demand_submit_btn);

		demand_getverifyaction_btn.setOnClickListener(this);
		demand_submit_btn.setOnClickListener(this);
		demand_due_time.setOnClickListener(this);
		free_demand_addressDital.setOnClickListener(this);
		
		demandType_ppw.setAnchorView(demandType_textview);
		demandRegion_ppw.setAnchorView(demandRegion_textview);
		demandHouseType_ppw.setAnchorView(demand_houseType);
		// A preselected merchant fixes the responder: its name replaces the count picker, which
		// gets no anchor, and submit keeps merchant_limit at 1.
		if(merchants==null){
			demandResponseNumber_ppw.setAnchorView(demandResponseNumber_textview);
		}else{
			demandResponseNumber_textview.setText(merchants.getName());
			((TextView)findViewById(R.id.demand_response_number_title)).setText("预约商家");
			findViewById(R.id.demand_response_number_im).setVisibility(View.INVISIBLE);
		}
		
		// With a logged-in owner the phone and code rows are hidden, and submit takes the phone
		// from the owner record.
		if(UzuooNormalApp.houseOwners!=null){
			findViewById(R.id.free_demand_no_login).setVisibility(View.GONE);
			findViewById(R.id.phone_layout).setVisibility(View.GONE);
		}
		((RelativeLayout) findViewById(R.id.demand_time_layout)).addView(dateview.createView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Without result data nothing is applied and the super call is skipped.
		if (data != null) {
			// 0: 搜索小区返回, 1: 选择时间返回
			if (requestCode == 0 && resultCode == 0) {
				String houseName = data.getStringExtra("house_name");
				house_address = data.getStringExtra("address");
				demandRegion_textview.setText(data.getStringExtra("district"));

				// Both default to 0.0 when the extra is missing.
				longitude = data.getDoubleExtra("longitude", 0.0);
				latitude = data.getDoubleExtra("latitude", 0.0);
				if (StringUtils.isNotEmpty(houseName) && free_demand_addressDital!=null)
					free_demand_addressDital.setText(houseName);
			} else if (requestCode == 1 && resultCode == 1) {
				String time = data.getStringExtra("time");
				demand_due_time.setText(time);
				// submit reads the time from dateview's text view, so it must be set as well as
				// the visible field.
				dateview.getDateTextView().setText(time);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		switch (checkedId) {
			case R.id.demand_boy:
				gender = 1;
				break;
			case R.id.free_demand_girl:
				gender = 2;
				break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.demand_return:
			finish();
			break;
		case R.id.free_demand_addressDital:
			ActivityLauncher.launchSearchHouse(this);
			break;
		case R.id.demand_due_time:
			ActivityLauncher.launchChooseTime(this);
			break;
		// Requests a code only for a number that passes InputValidator, and remembers that number
		// in tell for the later checks.
		case R.id.demand_getverifyaction_btn:
			tell = demand_phone.getText().toString();
			if (InputValidator.checkPhone(this, tell)) {
				CloudServiceClient.peekInstance().checkPhoneNumber(tell);
				DateUtils.startCountdown(v);
			}
			break;
		case R.id.demand_submit_btn:
			// Stops a code sent to one number from being used with another. For a logged-in owner
			// both values stay empty, so the check passes.
			if(!demand_phone.getText().toString().equals(tell)){
				Toast.makeText(this, "手机号与获取验证码手机号不一致,请修改/重新获取验证码", Toast.LENGTH_SHORT).show();
				break;
			}
			if(UzuooNormalApp.houseOwners!=null){
				submit();
				break;
			}
			String verifyCode = demand_verifyaction.getText().toString();
			if (StringUtils.isEmpty(verifyCode)) {
				Toast.makeText(ReleaseMerchandiseDemandActivity.this, "验证码未填写", Toast.LENGTH_LONG).show();
				break;
			}
			
			// Only sends the login or account creation here; the order itself is not posted on
			// this path.
			if(tellIsCreate){
				CloudServiceClient.peekInstance().login(GrantType.PHONE_VERIFICATION, tell, verifyCode);
			}else{
				// The random password is kept in the field for the login that follows account
				// creation.
				password = ContractItemUtil.generateNonce();
				CloudServiceClient.peekInstance().createAccount(tell, password, verifyCode, "", AccountType.HOUSE_OWNER, null, JobLookup.getCityIdByName(""));
			}
			
			
			break;
		}
	}
	/**
	 * Chooses login over account creation in the submit handler; it starts as true, so login is
	 * used unless it is set to false.
	 */
	boolean tellIsCreate = true;  //是否已经注册 true 是 false 否
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// demandType_s must be set before super.onCreate, because the type popup is built from it.
		merchants = (Merchants)getIntent().getSerializableExtra("merchants");
		if(merchants!=null){
			demandType_s = merchants.getCraftsNames();
		}else{
			demandType_s = JobLookup.getAllCraftNames();
		}
		// One receiver handles order, phone-check, registration, account-info and failure
		// broadcasts for this screen.
		localReceiver = new ReleaseMerchandiseReceiver(this);
		IntentFilter filter = new IntentFilter("post_order_success");
		filter.addAction("checkPhone_isCreate");
		filter.addAction("checkPhone_noCreate");
		filter.addAction("register_success");
		filter.addAction("fail");
		filter.addAction(OperateType.POST_ORDERS.getErrorValue());
		filter.addAction(OperateType.CHECK_PHONE_NUMBER.getErrorValue());
		filter.addAction("getAccountInfo_success");
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onDateChanged(String date) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
	}
	@Override
	public void onItemSelected(View view, int index, String content) {
		if (view instanceof TextView) {
			((TextView) view).setText(content);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void showAlertDialog(String id){
		// The positive button closes through the close listener; the negative one opens payment
		// for order id.
		new AlertDialog.Builder(this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("您的订单已提交,需支付定金后才能成功发布").setPositiveButton("以后支付", new ReleaseMerchandiseCloseListener(ReleaseMerchandiseDemandActivity.this)).setNegativeButton("现在支付", new ReleaseMerchandiseOrderClickListener(this,id)).show();
	}
	
	public void submit(){
		// Checks run in order, and the first failure shows a toast and returns without posting
		// anything.
		JSONObject json = new JSONObject();
		//房主姓名
		String house_owners_Name = first_name.getText().toString();
		if(StringUtils.isEmpty(house_owners_Name)){
			Toast.makeText(ReleaseMerchandiseDemandActivity.this, "请填入您的姓", Toast.LENGTH_LONG).show();
			return ;
		}
		String name = demand_houseNumber.getText().toString();
		//服务区域
		String region_name = demandRegion_textview.getText().toString();
		// Region and craft ids are looked up by the displayed names, so a name missing from
		// JobLookup's tables yields no id.
		String region_id = JobLookup.getRegionIdByName(region_name);
		//工种类型
		String craftsType = demandType_textview.getText().toString();
		String maintype_id = JobLookup.getSecondaryRoleIdByName(craftsType);
		String children_id = JobLookup.findCraftIdInAltList(maintype_id, craftsType);
		
		// Only the craft lookup is enforced here; an unmatched region name still reaches the
		// request.
		if(StringUtils.isEmpty(maintype_id)||StringUtils.isEmpty(children_id)){
			Toast.makeText(ReleaseMerchandiseDemandActivity.this, "类型未填写", Toast.LENGTH_LONG).show();
			return ;
		}
		String area = demand_area.getText().toString();
		//上门时间
		String time = dateview.getDateTextView().getText().toString();
		long time_zx = System.currentTimeMillis();
		// parseTimestamp is treated as seconds and scaled to milliseconds for the comparison;
		// due_time is sent in those same seconds.
		if(DateUtils.parseTimestamp(time)*1000L<time_zx){
			Toast.makeText(ReleaseMerchandiseDemandActivity.this, "上门时间小于当前时间", Toast.LENGTH_LONG).show();
			return ;
		}
		
		//需要工人人数
		int responseNumber =1;
		if(merchants==null){
			String responseNumberString = demandResponseNumber_textview.getText().toString();
			if(StringUtils.isEmpty(responseNumberString)){
				Toast.makeText(ReleaseMerchandiseDemandActivity.this, "请填写需求工人人数", Toast.LENGTH_LONG).show();
				return ;
			}
			// Takes the leading digit, for example "2位" gives 2.
			responseNumber = Integer.valueOf(responseNumberString.substring(0,1));
		}
		//是否已登录账户
		String house_owner_id = "";
		String verifyCode = "";
		String phone = "";
		if(UzuooNormalApp.houseOwners!=null){
			house_owner_id = UzuooNormalApp.houseOwners.getId().toString();
			phone = UzuooNormalApp.houseOwners.getPhone();
		}else{
			// An anonymous owner must repeat every phone check here, because submit can be reached
			// without going through the button handler.
			verifyCode = demand_verifyaction.getText().toString();
			if (StringUtils.isEmpty(verifyCode)) {
				Toast.makeText(ReleaseMerchandiseDemandActivity.this, "验证码未填写", Toast.LENGTH_LONG).show();
				return ;
			}
			phone = demand_phone.getText().toString();
			if (!InputValidator.checkPhone(this, phone)) {
				return;
			}
			if(!phone.equals(tell)){
				Toast.makeText(ReleaseMerchandiseDemandActivity.this, "手机号与获取验证码手机号不一致,请修改/重新获取验证码", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		
		String requirements = demand_requirements.getText().toString();
		
		try {
			json.put("gender", gender);
			//验证码
			json.put("verifyaction", verifyCode);
			//手机号
			json.put("phone", phone);
			//需要工人数量
			json.put("merchant_limit", responseNumber);
			//上门时间
			json.put("due_time",DateUtils.parseTimestamp(time));
			//工人类型
			json.put("role_id", maintype_id);
			//工人工种
			JSONArray jsonarra = new JSONArray();
			jsonarra.put(children_id);
			json.put("crafts", jsonarra);
			
			//服务区域id
			json.put("region_id", region_id);
			//房屋信息
			JSONObject house_info = new JSONObject();
			house_info.put("acreage", area);
			house_info.put("building_no", name);
			house_info.put("address", house_address);
			house_info.put("type", demand_houseType.getText().toString());
			// org.json drops a key whose value is null, so the coordinates are left out until a
			// housing estate has been chosen.
			house_info.put("longitude", longitude);
			house_info.put("latitude", latitude);
			house_info.put("city_id", JobLookup.getCityIdByName(region_name));
			house_info.put("property_name", free_demand_addressDital.getText().toString());
			json.put("house_info", house_info);
			//房主姓名
			json.put("first_name", house_owners_Name);
			//服务要求
			json.put("requirements", requirements);
			//房主id
			json.put("house_owner_id", house_owner_id);
			
			if(merchants!=null){
				String merchants_id = "";
				if(StringUtils.isNotEmpty(merchants.getId())){
					merchants_id = merchants.getId();
				}else{
					// Without an id the last path segment of href is used, for example
					// "merchants/42" gives "42".
					String [] hrefParts = merchants.getHref().split("/");
					if(hrefParts.length>=1){
						merchants_id = hrefParts[hrefParts.length-1];
					}
				}
				json.put("merchant_account_id", merchants_id);
				json.put("grant_type", "merchant_appoint");
			}else{
				json.put("merchant_account_id", "");
				json.put("grant_type", "merchant");
			}
			UzuooNormalApp.showProgress(this, OperateType.POST_ORDERS, "");//开启进度条
			CloudServiceClient.peekInstance().postOrder(json);
			// Disabling the button blocks a second post while the first request is still pending.
			demand_submit_btn.setEnabled(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
