package com.zentenia.uzuoonor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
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
 * 免费量房界面
 * 
 */
public class FreeMeasurementActivity extends BaseActivity implements
		OnClickListener, OnCheckedChangeListener, OnItemSelectedListener,
		DateChangedListener {

	/**********************************************************************/
	private View measurement_title;
	private EditText first_name;// 姓
	private EditText measurement_houseNumber;// 房号
	Button measurement_submit_btn;// 提交按钮
	private EditText measurement_phone;// 手机
	private EditText measurement_verifyaction;// 验证码
	private TextView measurement_getverifyaction_btn;// 获取验证码按钮
	private EditText measurement_area;// 面积
	private TextView time_textview;// 上门时间显示
	private DateSelectorView dateview;

	private int gender = 1;// 性别 1是男，2是女， 默认是男

	private OptionPopup measurementRegion_ppw;
	private OptionPopup measurementType_ppw;
	private OptionPopup measurementResponseNumber_ppw;
	private OptionPopup measurementHouseType_ppw;
	private TextView measurementRegion_textview;
	private TextView measurementType_textview;
	private TextView measurement_houseType;
	private TextView measurementResponseNumber_textview;
	private TextView measurement_addressDital;
	private TextView measurement_due_time;

	private Worker worker;

	private String[] measurementRegion_s = JobLookup.getDistrictNames(false);
	private String[] measurementType_s = JobLookup.getCraftNamesForRole("R-002");
	private String[] measurementResponseNumber_s = new String[] { "1份", "2份",
			"3份" };
	private String[] measurementHouseType_s = new String[] { "单间", "套一", "套二",
			"套三", "套四", "其他" };
	private String findType;

	// 定义广播接收器
	private FreeMeasurementReceiver localReceiver;

	private Double longitude;// 经度
	private Double latitude;// 纬度
	private String house_address;// 具体地址
	String tell = "";
	/** The random password of the account created here, used for the login after it. */
	String password;
	boolean tellIsCreate = true;

	/**
	 * Builds the date selector and the four option popups. The type popup takes measurementType_s
	 * as it stands when this runs, and onCreate may replace that array before super.onCreate.
	 */
	@Override
	public void initData() {
		setContentView(R.layout.act_nor_free_measurement);
		dateview = new DateSelectorView(this, 0);
		dateview.setDateChangedListener(this);
		measurementRegion_ppw = new OptionPopup(this, measurementRegion_s,
				(int) ScreenUtil.getScreenWidth(this), 300);
		measurementType_ppw = new OptionPopup(this, measurementType_s,
				(int) ScreenUtil.getScreenWidth(this), 300);
		measurementResponseNumber_ppw = new OptionPopup(this,
				measurementResponseNumber_s,
				(int) ScreenUtil.getScreenWidth(this), 100);
		measurementHouseType_ppw = new OptionPopup(this, measurementHouseType_s,
				(int) ScreenUtil.getScreenWidth(this), 100);
		measurementType_ppw.setOnItemSelectedListener(this);
		measurementResponseNumber_ppw.setOnItemSelectedListener(this);
		measurementRegion_ppw.setOnItemSelectedListener(this);
		measurementHouseType_ppw.setOnItemSelectedListener(this);
		measurement_title = findViewById(R.id.measurement_title);
	}

	@Override
	public void initView() {
		findViewById(R.id.measurement_return).setOnClickListener(this);
		((RadioGroup) findViewById(R.id.radiogroup))
				.setOnCheckedChangeListener(this);
		measurementRegion_textview = (TextView) findViewById(R.id.measurement_region);
		measurementType_textview = (TextView) findViewById(R.id.measurement_type);
		measurement_houseType = (TextView) findViewById(R.id.measurement_houseType);
		measurementResponseNumber_textview = (TextView) findViewById(R.id.measurement_response_number);
		measurement_addressDital = (TextView) findViewById(R.id.measurement_addressDital);
		measurement_due_time = (TextView) findViewById(R.id.measurement_due_time);
		measurement_houseNumber = (EditText) findViewById(R.id.measurement_houseNumber);
		measurement_area = (EditText) findViewById(R.id.measurement_area);
		measurement_phone = (EditText) findViewById(R.id.measurement_phone);
		first_name = (EditText) findViewById(R.id.first_name);
		measurement_verifyaction = (EditText) findViewById(R.id.measurement_verifyaction);
		measurement_getverifyaction_btn = (TextView) findViewById(R.id.measurement_getverifyaction_btn);
		measurement_submit_btn = (Button) findViewById(R.id.measurement_submit_btn);
		time_textview = (TextView) dateview.createView().findViewById(
				R.id.dateShowTextView);

		// 绑定点击事件
		measurement_getverifyaction_btn.setOnClickListener(this);
		measurement_addressDital.setOnClickListener(this);
		measurement_submit_btn.setOnClickListener(this);
		measurement_due_time.setOnClickListener(this);

		measurementType_ppw.setAnchorView(measurementType_textview);
		measurementRegion_ppw.setAnchorView(measurementRegion_textview);
		measurementHouseType_ppw.setAnchorView(measurement_houseType);

		// With a chosen worker there is no count picker: the row shows the worker's name, the
		// arrow is hidden, and submit sends worker_limit 1.
		if (worker == null) {
			measurementResponseNumber_ppw
					.setAnchorView(measurementResponseNumber_textview);
		} else {
			measurementResponseNumber_textview.setText(worker.getName());
			((TextView) findViewById(R.id.measurement_response_number_title))
					.setText("预约人员");
			findViewById(R.id.measurement_response_number_im).setVisibility(
					View.INVISIBLE);
		}

		// A logged-in owner never sees the login hint or phone row; submit takes the phone and
		// owner id from the account instead.
		if (UzuooNormalApp.houseOwners != null) {
			findViewById(R.id.free_measurement_no_login)
					.setVisibility(View.GONE);
			findViewById(R.id.layout_phone).setVisibility(View.GONE);
		}
		((RelativeLayout) findViewById(R.id.measurement_time_layout))
				.addView(dateview.createView(), LayoutParams.MATCH_PARENT,
						LayoutParams.MATCH_PARENT);
	}

	/**
	 * Only the exact request/result pairs 0/0 (house search) and 1/1 (time chooser) are used; any
	 * other pair is ignored.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data != null) {
			if (requestCode == 0 && resultCode == 0) {
				String name = data.getStringExtra("house_name");
				house_address = data.getStringExtra("address");
				measurementRegion_textview.setText(data
						.getStringExtra("district"));
				// A missing extra gives 0.0 here. Before any search result these fields stay null,
				// and org.json then leaves the keys out of house_info.
				longitude = data.getDoubleExtra("longitude", 0);
				latitude = data.getDoubleExtra("latitude", 0);
				if (StringUtils.isNotEmpty(name)) {
					if (measurement_addressDital != null) {
						measurement_addressDital.setText(name);
					}
				}
			} else if (requestCode == 1 && resultCode == 1) {
				String time = data.getStringExtra("time");
				measurement_due_time.setText(time);
				dateview.getDateTextView().setText(time);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * Gender codes are 1 for male and 2 for female. Any other id leaves the previous value.
	 */
	@Override
	public void onCheckedChanged(RadioGroup group, int checkedid) {
		switch (checkedid) {
		// 1为男
		case R.id.measurement_boy:
			gender = 1;
			break;
		case R.id.free_measurement_girl:
			gender = 2;
			break;
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.measurement_return:
			// 返回前页
			finish();
			break;
		case R.id.measurement_addressDital:
			// 地址搜索页
			ActivityLauncher.launchSearchHouse(this);
			break;
		case R.id.measurement_due_time:
			// 选择日期
			ActivityLauncher.launchChooseTime(this);
			break;
		// The number is kept in tell so submit can insist the code was requested for the same
		// phone. An invalid number sends no request and starts no countdown.
		case R.id.measurement_getverifyaction_btn:
			// 获取验证码
			tell = measurement_phone.getText().toString();
			if (!InputValidator.checkPhone(this, tell)) {
				return;
			}
			CloudServiceClient.peekInstance().checkPhoneNumber(tell);
			DateUtils.startCountdown(view);
			break;
		case R.id.measurement_submit_btn:
			// 提交免费量房申请
			if (!measurement_phone.getText().toString().equals(tell)) {
				Toast.makeText(this,
						"手机号与获取验证码手机号不一致,请修改/重新获取验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			// Only a logged-in owner posts the order here. A guest only starts login or account
			// creation.
			if (UzuooNormalApp.houseOwners != null) {
				submit();
			} else {
				// 判断验证码
				String measurementCode = measurement_verifyaction.getText()
						.toString();
				if (StringUtils.isEmpty(measurementCode)) {
					Toast.makeText(this, "验证码未填写", Toast.LENGTH_LONG).show();
					return;
				}
				// tellIsCreate starts true, so login is used; when false, an owner account is
				// created with the verification code.
				if (tellIsCreate) {
					CloudServiceClient.peekInstance().login(
							GrantType.PHONE_VERIFICATION, tell, measurementCode);
				} else {
					CloudServiceClient.peekInstance().createAccount(tell,
							password = ContractItemUtil.generateNonce(), measurementCode, "",
							AccountType.HOUSE_OWNER, null,
							JobLookup.getCityIdByName(""));
				}
			}
			break;
		}
	}

	/**
	 * Extras and the craft list are read before super.onCreate. The receiver listens for success
	 * and error actions and is unregistered in onDestroy.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		worker = (Worker) getIntent().getSerializableExtra("worker");
		findType = getIntent().getStringExtra(JobLookup.typeKey);
		if (worker != null) {
			// Craft choices come from the worker's own crafts, else from the type extra, else stay
			// the R-002 default from the field initializer.
			measurementType_s = JobLookup.getWorkerCraftNames(worker);
		} else if (!TextUtils.isEmpty(findType)) {
			measurementType_s = JobLookup.getCraftNamesByType(findType, false);
		}
		localReceiver = new FreeMeasurementReceiver(this);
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
	public void onDateChanged(String string) {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
	}

	/**
	 * Writes the picked label into the bound view; a view that is not a TextView is left
	 * untouched.
	 */
	@Override
	public void onItemSelected(View view, int item, String value) {
		if (view instanceof TextView) {
			((TextView) view).setText(value);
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

	/**
	 * 提示框 显示付款对话框
	 * 
	 * @param id
	 */
	public void showAlertDialog(String id) {
		// 不用app自带style形式
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
		builder.setMessage("您的订单已提交,需支付定金后才能成功发布")
				.setPositiveButton("以后支付",
						new FreeMeasurementCancelListener(this))
				.setNegativeButton("现在支付", new FreeMeasurementOrderClickListener(
						this, id));
		builder.show();
	}

	/**
	 * 提交发单
	 */

	public void submit() {
		JSONArray serviceCate;
		JSONObject reqEntity = new JSONObject();
		// 姓
		String firstName = first_name.getText().toString();
		if (StringUtils.isEmpty(firstName)) {
			Toast.makeText(this, "请填入您的姓", Toast.LENGTH_LONG).show();
			return;
		}
		// 小区地址
		String property_name = measurement_addressDital.getText().toString();
		if (StringUtils.isEmpty(property_name)) {
			Toast.makeText(this, "小区未填写", Toast.LENGTH_LONG).show();
			return;
		}
		// 房号
		String bulding_no = measurement_houseNumber.getText().toString();
		// 户型
		String type = measurement_houseType.getText().toString();
		// 城市区域
		String region_id = JobLookup.getRegionIdByName(measurementRegion_textview
				.getText().toString());
		// 城市
		String city_id = JobLookup.getCityIdByName(measurementRegion_textview
				.getText().toString());
		// 判断区域未填写
		if (StringUtils.isEmpty(region_id)) {
			Toast.makeText(this, "区域地址未填写", Toast.LENGTH_LONG).show();
			return;
		}
		String roleCode;
		// Design and foreman types force roles; any other type takes the role of
		// the selected craft.
		if (findType != null && findType.equals(JobLookup.designType)) {
			roleCode = "R-001";
		} else if (findType != null && findType.equals(JobLookup.foremanType)) {
			roleCode = "R-002";
		} else {
			roleCode = JobLookup.getRoleIdByName(measurementType_textview
					.getText().toString());
		}

		String id = JobLookup.findCraftId(roleCode, measurementType_textview
				.getText().toString());
		// An unknown role or a craft not under that role both count as "type not filled".
		if (StringUtils.isEmpty(roleCode) || StringUtils.isEmpty(id)) {
			Toast.makeText(this, "类型未填写", Toast.LENGTH_LONG).show();
			return;
		}
		// 面积
		String area = measurement_area.getText().toString();
		// 判断房屋面积未填写
		if (StringUtils.isEmpty(area)) {
			Toast.makeText(this, "房屋面积未填写", Toast.LENGTH_LONG).show();
			return;
		}
		// 获取时间戳
		String time = dateview.getDateTextView().getText().toString();
		long currentTim = System.currentTimeMillis();
		// The parsed time is in seconds and is scaled to milliseconds to compare with the clock.
		// For example, 3600 s becomes 3,600,000 ms. The 1000L keeps the product in long.
		long chooseTime = DateUtils.parseTimestamp(time) * 1000L;
		if (chooseTime < currentTim) {
			Toast.makeText(this, "上门时间小于当前时间", Toast.LENGTH_LONG).show();
			return;
		}
		// 获取工人数量
		int worker_limit;
		if (worker == null) {
			if (StringUtils.isEmpty(measurementResponseNumber_textview
					.getText().toString())) {
				Toast.makeText(this, "请填写需求工人人数", Toast.LENGTH_LONG).show();
				return;
			}
			// Only the first character is parsed, so "2份" gives 2. Labels must begin with one
			// digit, which gives a range of 1 to 3.
			worker_limit = Integer.valueOf(measurementResponseNumber_textview
					.getText().toString().substring(0, 1));
		} else {
			worker_limit = 1;
		}

		String verifyaction;
		String tell_submit;
		String house_owner_id = "";
		// The owner path sends an empty code. The guest path re-checks the code and the phone, and
		// again requires the phone used for the code.
		if (UzuooNormalApp.houseOwners != null) {
			tell_submit = UzuooNormalApp.houseOwners.getPhone();
			verifyaction = "";
			house_owner_id = UzuooNormalApp.houseOwners.getId().toString();
		} else {
			// 判断验证码未填写
			verifyaction = measurement_verifyaction.getText().toString();
			if (StringUtils.isEmpty(verifyaction)) {
				Toast.makeText(this, "验证码未填写", Toast.LENGTH_LONG).show();
				return;
			}
			// 校验手机号
			tell_submit = measurement_phone.getText().toString();
			if (!InputValidator.checkPhone(this, tell_submit)) {
				return;
			}
			if (!tell_submit.equals(tell)) {
				Toast.makeText(this, "手机号与获取验证码手机号不一致,请修改/重新获取验证码",
						Toast.LENGTH_SHORT).show();
				return;
			}
		}
		// 提交
		try {
			reqEntity.put("gender", gender);
			reqEntity.put("verifyaction", verifyaction);
			reqEntity.put("phone", tell_submit);
			reqEntity.put("worker_limit", worker_limit);
			// Sent back in seconds, the same unit the selector text was parsed into.
			reqEntity.put("due_time", chooseTime
					/ 1000L);
			reqEntity.put("role_id", roleCode);
			serviceCate = new JSONArray();
			serviceCate.put(id);
			reqEntity.put("crafts", serviceCate);
			reqEntity.put("region_id", region_id);
			JSONObject houseInfo = new JSONObject();
			houseInfo.put("acreage", area);
			houseInfo.put("building_no", bulding_no);
			houseInfo.put("address", house_address);
			houseInfo.put("type", type);
			// 经度纬度
			houseInfo.put("longitude", longitude);
			houseInfo.put("latitude", latitude);
			houseInfo.put("city_id", city_id);
			houseInfo.put("property_name", property_name);
			reqEntity.put("house_info", houseInfo);
			reqEntity.put("first_name", firstName);
			reqEntity.put("requirements", "");
			reqEntity.put("house_owner_id", house_owner_id);
			if (worker != null) {
				if (StringUtils.isNotEmpty(worker.getId())) {
					reqEntity.put("worker_account_id", worker.getId());
				} else {
					// Without an id, the last path segment of href is used; "x/y/42" gives "42".
					String[] workerIdArrays = worker.getHref().split("/");
					reqEntity
							.put("worker_account_id",
									workerIdArrays.length >= 1 ? workerIdArrays[workerIdArrays.length - 1]
											: "");
				}
				// A named worker makes this an appointment ("measure_appoint"); otherwise it is an
				// open "measure" request with an empty worker id.
				reqEntity.put("grant_type", "measure_appoint");
			} else {
				reqEntity.put("worker_account_id", "");
				reqEntity.put("grant_type", "measure");
			}
			UzuooNormalApp.showProgress(FreeMeasurementActivity.this,
					OperateType.POST_ORDERS, "");
			CloudServiceClient.peekInstance().postOrder(reqEntity);
			// Disabled after posting so a second tap cannot post again; it is not re-enabled in
			// this class.
			measurement_submit_btn.setEnabled(false);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
