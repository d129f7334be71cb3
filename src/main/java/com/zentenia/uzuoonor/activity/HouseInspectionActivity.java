/*
 * Collects a house-inspection booking from a form and posts it as an order through
 * CloudServiceClient. onCreate picks the craft list from the intent's worker or type and registers
 * a local broadcast receiver for server replies. initData builds the option popups and date
 * selector, and initView binds the views and hides the phone rows when an owner is already logged
 * in. A guest first requests a verification code, which stores the number in tell, then taps
 * submit to log in or create an account. A logged-in owner goes straight to submit, which checks
 * the fields in turn and builds the JSON order.
 */
package com.zentenia.uzuoonor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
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
import com.zentenia.uzuoonor.pojo.Worker;
import com.zentenia.uzuoonor.util.ContractItemUtil;
import com.zentenia.uzuoonor.util.DateUtils;
import com.zentenia.uzuoonor.util.InputValidator;
import com.zentenia.uzuoonor.util.JobLookup;
import com.zentenia.uzuoonor.util.ScreenUtil;
import com.zentenia.uzuoonor.util.StringUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One instance is the listener for its own clicks, gender radio changes, popup selections and date
 * changes.
 */
public class HouseInspectionActivity extends BaseActivity implements View.OnClickListener, RadioGroup.OnCheckedChangeListener, OnItemSelectedListener,DateChangedListener {

	// 性别
	private int gender = 1;

	// 手机号
	private EditText measurement_phone;
	// 小区名称
	private TextView measurement_addressDital;
	// 姓
	private EditText first_name;

	// 门牌号
	private EditText measurement_houseNumber;

	// 房屋类型
	private TextView measurement_houseType;
	private OptionPopup measurementHouseType_ppw;
	private String[] measurementHouseType_s = { "单间", "套一", "套二", "套三", "套四","其他" };

	// 验房时间
	private TextView time_textview;
	/**
	 * The due time that submit parses comes from this selector's text view, not from
	 * measurement_due_time.
	 */
	private DateSelectorView dateview;

	// 2)设计/验房/监理
	private TextView measurementType_textview;
	private OptionPopup measurementType_ppw;
	/**
	 * The default list holds the crafts for role "R-002"; onCreate may replace it with the
	 * worker's crafts or those of the intent's type.
	 */
	private String[] measurementType_s = JobLookup.getCraftNamesByType("R-002", false);

	// 建筑面积
	private EditText measurement_area;

	// 上门时间
	private TextView measurement_due_time;

	// 从事人数
	private TextView measurementResponseNumber_textview;
	private OptionPopup measurementResponseNumber_ppw;
	private String[] measurementResponseNumber_s = { "1位", "2位", "3位" };

	// 区域地址
	private TextView measurementRegion_textview;
	private OptionPopup measurementRegion_ppw;
	/**
	 * The chosen region name is turned back into region and city ids in submit.
	 */
	private String[] measurementRegion_s = JobLookup.getDistrictNames(false);

	// 小区地址关联
	private String house_address;

	// 验证码
	private EditText measurement_verifyaction;

	// 获取验证码按钮
	private TextView measurement_getverifyaction_btn;

	// 提交按钮
	Button measurement_submit_btn;

	/**
	 * The type key read from the intent; submit maps two known values of it to fixed role ids.
	 */
	private String findType;

	/**
	 * Both coordinates stay null until a community search result arrives, and default to 0.0 when
	 * that result lacks them.
	 */
	private Double longitude;
	private Double latitude;

	/**
	 * Registered in onCreate and unregistered in onDestroy, so its lifetime matches the
	 * activity's.
	 */
	private HouseInspectionReceiver localReceiver;

	// 推荐工人
	private Worker worker;

	/**
	 * The number the last verification code was requested for; submit refuses to go on while the
	 * phone field differs from it.
	 */
	String tell = "";
	/** The random password of the account created here, used for the login after it. */
	String password;
	/**
	 * Chooses login over account creation when a guest submits; it starts true, so login is taken
	 * unless it is changed.
	 */
	boolean tellIsCreate = true;
	private View measurement_title;

	@Override
	public void initData() {
		// Popups span the screen width; the region and craft lists get a height of 300, the short
		// count and house-type lists 100.
		setContentView(R.layout.act_nor_free_measurement);
		dateview = new DateSelectorView(this, 0);
		dateview.setDateChangedListener(this);
		((TextView) findViewById(R.id.find_title)).setText("悠住验房");
		measurementRegion_ppw = new OptionPopup(this, measurementRegion_s, (int) ScreenUtil.getScreenWidth(this), 300);
		measurementType_ppw = new OptionPopup(this, measurementType_s, (int) ScreenUtil.getScreenWidth(this), 300);
		measurementResponseNumber_ppw = new OptionPopup(this, measurementResponseNumber_s, (int) ScreenUtil.getScreenWidth(this), 100);
		measurementHouseType_ppw = new OptionPopup(this, measurementHouseType_s, (int) ScreenUtil.getScreenWidth(this), 100);
		// All four popups report to onItemSelected, which copies the chosen item into the popup's
		// anchor view.
		measurementType_ppw.setOnItemSelectedListener(this);
		measurementResponseNumber_ppw.setOnItemSelectedListener(this);
		measurementRegion_ppw.setOnItemSelectedListener(this);
		measurementHouseType_ppw.setOnItemSelectedListener(this);
		measurement_title = findViewById(R.id.measurement_title);
	}

	@Override
	public void initView() {
		findViewById(R.id.measurement_return).setOnClickListener(this);
		((RadioGroup) findViewById(R.id.radiogroup)).setOnCheckedChangeListener(this);

		// 区域地址
		measurementRegion_textview = (TextView) findViewById(R.id.measurement_region);

		// 4)设计/验房/监理
		measurementType_textview = (TextView) findViewById(R.id.measurement_type);
		// The type is preset, so submit can resolve a role and craft even if the user never opens
		// the type popup.
		measurementType_textview.setText("验房");

		// 房屋类型
		measurement_houseType = (TextView) findViewById(R.id.measurement_houseType);

		// 从事人数
		measurementResponseNumber_textview = (TextView) findViewById(R.id.measurement_response_number);

		// 小区地址
		measurement_addressDital = (TextView) findViewById(R.id.measurement_addressDital);

		// 上门时间
		measurement_due_time = (TextView) findViewById(R.id.measurement_due_time);

		// 门牌号
		measurement_houseNumber = (EditText) findViewById(R.id.measurement_houseNumber);

		// 建筑面积
		measurement_area = (EditText) findViewById(R.id.measurement_area);

		// 手机号
		measurement_phone = (EditText) findViewById(R.id.measurement_phone);
		first_name =(EditText) findViewById(R.id.first_name);

		// 验证码
		measurement_verifyaction = (EditText) findViewById(R.id.measurement_verifyaction);

		// 获取验证码按钮
		measurement_getverifyaction_btn = (TextView) findViewById(R.id.measurement_getverifyaction_btn);

		// 提交按钮
		measurement_submit_btn = (Button) findViewById(R.id.measurement_submit_btn);

		// time_textview is taken from the selector's view, and the selector's view is later added
		// to measurement_time_layout.
		time_textview =(TextView) dateview.createView().findViewById(R.id.dateShowTextView);
		measurement_getverifyaction_btn.setOnClickListener(this);
		measurement_addressDital.setOnClickListener(this);
		measurement_submit_btn.setOnClickListener(this);
		measurement_due_time.setOnClickListener(this);

		measurementRegion_ppw.setAnchorView(measurementRegion_textview);
		measurementHouseType_ppw.setAnchorView(measurement_houseType);
	
		// With a booked worker the count row shows the worker's name, its popup gets no anchor,
		// its arrow is hidden, and submit uses a worker limit of 1.
		if (worker == null) {
			measurementResponseNumber_ppw.setAnchorView(measurementResponseNumber_textview);
		} else {
			measurementResponseNumber_textview.setText(worker.getName());
			((TextView) findViewById(R.id.measurement_response_number_title)).setText("预约人员");
			View measurementResponseNumberIm = findViewById(R.id.measurement_response_number_im);
			measurementResponseNumberIm.setVisibility(View.INVISIBLE);
		}

		// A logged-in owner never sees the login and phone rows, because submit takes the phone
		// and id from houseOwners.
		if (UzuooNormalApp.houseOwners != null) {
			findViewById(R.id.free_measurement_no_login).setVisibility(View.GONE);
			findViewById(R.id.layout_phone).setVisibility(View.GONE);
		}
		RelativeLayout time_layout = (RelativeLayout) findViewById(R.id.measurement_time_layout);
		time_layout.addView(dateview.createView(), LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without data returns before super.onActivityResult is reached.
		if (null == data) {
			return;
		}
		// 小区数据
		if (requestCode == 0 && resultCode == 0) {
			String house_name = data.getStringExtra("house_name");
			house_address = data.getStringExtra("address");
			String district = data.getStringExtra("district");
			measurementRegion_textview.setText(district);
			longitude = data.getDoubleExtra("longitude", 0.0);
			latitude = data.getDoubleExtra("latitude", 0.0);
			if (StringUtils.isNotEmpty(house_name) && measurement_addressDital != null) {
				measurement_addressDital.setText(house_name);
			}
		} else

		// 上门时间
		if (requestCode == 1 && resultCode == 1) {
			String time = data.getStringExtra("time");
			measurement_due_time.setText(time);
			dateview.getDateTextView().setText(time);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// 选择性别
		switch (checkedId) {
		case R.id.measurement_boy:
			// 1男2女
			gender = 1;
			break;
		case R.id.free_measurement_girl:
			gender = 2;
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
	
		case R.id.measurement_return:
			finish();
			break;
		// 点击获取小区地址
		case R.id.measurement_addressDital:
			ActivityLauncher.launchSearchHouse(this);
			break;
		// 点击从事日期
		case R.id.measurement_due_time:
			ActivityLauncher.launchChooseTime(this);
			break;
		// 验证码按钮
		case R.id.measurement_getverifyaction_btn:
			 // tell is overwritten before validation, so even an invalid number replaces the
			 // remembered one.
			 tell = measurement_phone.getText().toString();
			if(InputValidator.checkPhone(this,tell)){
				//检查手机号是否已注册
			  CloudServiceClient.peekInstance().checkPhoneNumber(tell);
			  // The countdown starts only after the number passes validation and the check request
			  // is sent.
			  DateUtils.startCountdown(v);
			}
			break;
		// 确认提交
		case R.id.measurement_submit_btn:
			// Stops a guest who edited the number after requesting a code; submit repeats this
			// check on the guest path.
			if(!measurement_phone.getText().toString().equals(tell)){
				Toast.makeText( this, "手机号与获取验证码手机号不一致,请修改/重新获取验证码", Toast.LENGTH_SHORT).show();
			}else{
				// A logged-in owner posts at once; a guest only authenticates here, and this
				// method never calls submit on that path, so the reply arrives as a broadcast to
				// localReceiver.
				boolean isLogin = UzuooNormalApp.houseOwners != null;
				if (isLogin) {
					submit();
				} else {
					String vrifyAction = measurement_verifyaction.getText().toString();
					if (StringUtils.isEmpty(vrifyAction)) {
						Toast.makeText(HouseInspectionActivity.this, "验证码未填写", Toast.LENGTH_LONG).show();
						break;
					}
					
					// Login uses the phone and code; account creation instead generates a nonce
					// password, keeps it in password and sends the same code.
					if(tellIsCreate){
						//选择登陆
						CloudServiceClient.peekInstance().login(GrantType.PHONE_VERIFICATION, tell, vrifyAction);
					}else {
					// 用户未登录,免密创建用户
					CloudServiceClient.peekInstance().createAccount(tell, password = ContractItemUtil.generateNonce(), vrifyAction, "", AccountType.HOUSE_OWNER, null, "");
					}
					
				}
			}
			
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The worker and type are read before the superclass call, and initData builds
		// measurementType_ppw from whatever measurementType_s holds when it runs.
		worker = (Worker) getIntent().getSerializableExtra("worker");
		findType = getIntent().getStringExtra(JobLookup.typeKey);
		if (worker != null) {
			// A booked worker takes precedence: its crafts are used even when a type key is also
			// present.
			measurementType_s = JobLookup.getWorkerCraftNames(worker);
		} else if (!TextUtils.isEmpty(findType)) {
			measurementType_s = JobLookup.getCraftNamesByType(findType, false);
		}

		// The filter lists every action localReceiver can get, including the error values of the
		// post-order and phone-check operations.
		localReceiver = new HouseInspectionReceiver(this);
		IntentFilter intentFilter = new IntentFilter("post_order_success");
		intentFilter.addAction("checkPhone_isCreate");
		intentFilter.addAction("checkPhone_noCreate");
		intentFilter.addAction("register_success");
		intentFilter.addAction("fail");
		intentFilter.addAction(OperateType.POST_ORDERS.getErrorValue());
		intentFilter.addAction(OperateType.CHECK_PHONE_NUMBER.getErrorValue());
		intentFilter.addAction("getAccountInfo_success");
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter);

		// The superclass call comes last, after the craft list and receiver are set up.
		super.onCreate(savedInstanceState);
	}
	
	/**
	 * Nothing happens on a date change, because submit reads the selector's text directly.
	 */
	@Override
	public void onDateChanged(String date) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregistering pairs with the registration in onCreate, so no broadcasts reach a
		// destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
	}

	@Override
	public void onItemSelected(View anchor, int anchorMenuId, String item) {
		// Popups anchored to text views therefore write their choice straight into the field that
		// submit reads.
		if (anchor instanceof TextView) {
			((TextView) anchor).setText(item);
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

	public void showAlertDialog(final String orderId) {
		// The positive "later" button gets the cancel listener; the negative "pay now" button gets
		// the order id for payment.
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("您的订单已提交,需支付定金后才能成功发布").setPositiveButton("以后支付", new HouseInspectionCancelListener(this))
				.setNegativeButton("现在支付", new HouseInspectionOrderClickListener(this, orderId)).show();
	}

	/**
	 * Fields are checked in order: first name, community, region, type, area, due time and worker
	 * count. The first failure shows a toast and returns without posting.
	 */
	public void submit() {
		JSONObject bootstraps = new JSONObject();
		String first_name_ = first_name.getText().toString();
		if(StringUtils.isEmpty(first_name_)){
			Toast.makeText(HouseInspectionActivity.this, "请填入您的姓", Toast.LENGTH_LONG).show();
			return;
		}
		String measurementAddressDital = measurement_addressDital.getText().toString();
		if (StringUtils.isEmpty(measurementAddressDital)) {
			Toast.makeText(HouseInspectionActivity.this, "小区未填写", Toast.LENGTH_LONG).show();
			return;
		}

		String measurementHouseNumber = measurement_houseNumber.getText().toString();
		String measurementHouseType = measurement_houseType.getText().toString();
		String district = measurementRegion_textview.getText().toString();
		// Both ids come from the same district name, but only regionId is checked for emptiness.
		String regionId = JobLookup.getRegionIdByName(district);
		String cityId = JobLookup.getCityIdByName(district);
		if (StringUtils.isEmpty(regionId)) {
			Toast.makeText(HouseInspectionActivity.this, "区域地址未填写", Toast.LENGTH_LONG).show();
			return;
		}
		String roleId ;
		// The two known type keys map to fixed role ids; any other type resolves the role from the
		// type label's text.
		if (findType != null && findType.equals(JobLookup.designType)) {
			roleId = "R-001";
		}  else if (findType != null && findType.equals(JobLookup.foremanType)){
			roleId = "R-002";
		} else {
			roleId = JobLookup.getRoleIdByName(measurementType_textview.getText().toString());
		}
		// The craft is looked up within the resolved role, and a missing role or craft stops the
		// submission.
		String craftId = JobLookup.findCraftId(roleId, measurementType_textview.getText().toString());
		if (StringUtils.isEmpty(roleId) || StringUtils.isEmpty(craftId)) {
			Toast.makeText(HouseInspectionActivity.this, "类型未填写", Toast.LENGTH_LONG).show();
			return;
		}

		String measurementArea = measurement_area.getText().toString();
		if (StringUtils.isEmpty(measurementArea)) {
			Toast.makeText(HouseInspectionActivity.this, "房屋面积未填写", Toast.LENGTH_LONG).show();
			return;
		}

		String dueTimeString = dateview.getDateTextView().getText().toString();
		long currentTime = System.currentTimeMillis();
		// parseTimestamp gives seconds, scaled to milliseconds for the comparison: 1,700,000,000
		// becomes 1,700,000,000,000. A time equal to now passes, and due_time is sent in seconds.
		long dueTimeStamp = DateUtils.parseTimestamp(dueTimeString) * 1000L;
		if (dueTimeStamp < currentTime) {
			Toast.makeText(HouseInspectionActivity.this, "上门时间小于当前时间", Toast.LENGTH_LONG).show();
			return;
		}

		int workerLimit = 1;
		if (worker == null) {
			String measurementResponseNumber = measurementResponseNumber_textview.getText().toString();
			if (StringUtils.isEmpty(measurementResponseNumber)) {
				Toast.makeText(HouseInspectionActivity.this, "请填写需求工人人数", Toast.LENGTH_LONG).show();
				return;
			}
			// The count is the option's first character, so "2位" gives 2; this works because every
			// option starts with one digit.
			workerLimit = Integer.valueOf(measurementResponseNumber.substring(0, 1));
		}
		String verifyaction = "";
		String phone;
		String id = "";
		boolean isLogin = UzuooNormalApp.houseOwners != null;
		// A logged-in owner sends its id and stored phone with an empty code; a guest sends an
		// empty id with the typed phone and code.
		if (isLogin) {
			id = UzuooNormalApp.houseOwners.getId().toString();
			phone = UzuooNormalApp.houseOwners.getPhone();
		} else {
			verifyaction = measurement_verifyaction.getText().toString();
			if (StringUtils.isEmpty(verifyaction)) {
				Toast.makeText(HouseInspectionActivity.this, "验证码未填写", Toast.LENGTH_LONG).show();
				return;
			}
			phone = measurement_phone.getText().toString();
			// The guest's phone is validated again and must still equal tell, so a changed number
			// is caught even after login.
			if(!InputValidator.checkPhone(this,phone)){
				return;
			}
			if(!phone.equals(tell)){
		
				Toast.makeText( this, "手机号与获取验证码手机号不一致,请修改/重新获取验证码", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		try {
			bootstraps.put("gender", gender);
			bootstraps.put("verifyaction", verifyaction);
			bootstraps.put("phone", phone);
			bootstraps.put("worker_limit", workerLimit);
			bootstraps.put("due_time", DateUtils.parseTimestamp(dueTimeString));
			bootstraps.put("role_id", roleId);
			JSONArray jArray = new JSONArray();
			jArray.put(craftId);
			bootstraps.put("crafts", jArray);
			bootstraps.put("region_id", regionId);
			JSONObject jObject = new JSONObject();
			jObject.put("acreage", measurementArea);
			jObject.put("building_no", measurementHouseNumber);
			jObject.put("address", house_address);
			jObject.put("type", measurementHouseType);
			jObject.put("longitude", longitude);
			jObject.put("latitude", latitude);
			jObject.put("city_id", cityId);
			jObject.put("property_name", measurementAddressDital);
			bootstraps.put("house_info", jObject);
			bootstraps.put("first_name", first_name_);
			bootstraps.put("requirements", "");
			bootstraps.put("house_owner_id", id);
			// worker_account_id is the worker's id, or else the last "/" segment of its href, so
			// "a/b/w42" gives "w42"; grant_type marks an appointed versus open measurement.
			if (worker != null) {
				if (StringUtils.isNotEmpty(worker.getId())) {
					bootstraps.put("worker_account_id", worker.getId());
				} else {
					String[] split = worker.getHref().split("/");
					bootstraps.put("worker_account_id", split.length >= 1 ? split[split.length - 1] : "");
				}
				bootstraps.put("grant_type", "measure_appoint");
			} else {
				bootstraps.put("worker_account_id", "");
				bootstraps.put("grant_type", "measure");
			}
			CloudServiceClient.peekInstance().postOrder(bootstraps);
			// Disabled after posting so a second tap cannot send a duplicate order; nothing in
			// this method enables it again.
			measurement_submit_btn.setEnabled(false);
		} catch (JSONException e) {

			// On a JSON error the order is never posted and the button stays enabled.
			e.printStackTrace();
		}
		
	}

}
