/*
 * Form for posting a house-work order: region, craft type, number of workers, house details, visit
 * time and contact. A Worker passed in the intent turns the order into an appointment of that
 * worker; otherwise the craft list comes from the type extra. A logged-out user must verify a
 * phone. Getting a code calls checkPhoneNumber, and submitting then either logs in by code or
 * creates an account with a random password, depending on tellIsCreate. Replies arrive as local
 * broadcasts handled by ReleaseDemandReceiver. submit() validates the form, builds the JSON order
 * and posts it.
 */
package com.zentenia.uzuoonor.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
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
 * 用户发表房屋需求页面
 */
public class ReleaseDemandActivity extends BaseActivity implements OnClickListener, OnCheckedChangeListener, OnItemSelectedListener,
		DateChangedListener {
	/** 性别 默认是男 1是男 2是女 */
	private int gender = 1;
	
	private TextView demandRegion_textview;
	private TextView demandType_textview;
	private TextView demandResponseNumber_textview;
	private OptionPopup demandRegion_ppw;
	private OptionPopup demandType_ppw;
	private OptionPopup demandResponseNumber_ppw;
	private OptionPopup demandHouseType_ppw;
	/**
	 * Evaluated when the instance is constructed, before any lifecycle method runs.
	 */
	private String[] demandRegion_s = JobLookup.getDistrictNames(false);
	/**
	 * Stays null until onCreate fills it from the worker or the type extra; if neither is present
	 * it remains null when the popup is built.
	 */
	private String[] demandType_s = null;
	/**
	 * Each label starts with a single digit; submit takes that first character as worker_limit,
	 * e.g. "2位" gives 2.
	 */
	private String[] demandResponseNumber_s = { "1位", "2位", "3位" };
	private String[] demandHouseType_s = { "单间", "套一", "套二", "套三", "套四", "其他" };
	private DateSelectorView dateview;
	private TextView free_demand_addressDital, demand_due_time, demand_getverifyaction_btn, demand_houseType;
	private EditText demand_houseNumber;
	private EditText demand_area, demand_phone, first_name, demand_requirements, demand_verifyaction;
	Button demand_submit_btn;
	/**
	 * 手机号
	 */
	String tell = "";
	/** The random password of the account created here, used for the login after it. */
	String password;
	/**
	 * Read from the "worker" extra; non-null means the order appoints this worker and worker_limit
	 * stays 1.
	 */
	private Worker worker;
	private ReleaseDemandReceiver localReceiver;
	/**
	 * house_address, longitude and latitude are set only by a location result in onActivityResult
	 * and stay null until then.
	 */
	private String house_address;
	private Double longitude;
	private Double latitude;
	private String findType;
	/**
	 * 未登录提交时：true 用验证码登录，false 创建账号
	 */
	boolean tellIsCreate = true;

	@Override
	public void initData() {
		setContentView(R.layout.act_nor_release_demand);
		dateview = new DateSelectorView(this, 0);
		dateview.setDateChangedListener(this);
		demandRegion_ppw = new OptionPopup(this, demandRegion_s, (int) ScreenUtil.getScreenWidth(this), 300);
		demandType_ppw = new OptionPopup(this, demandType_s, (int) ScreenUtil.getScreenWidth(this), 300);
		demandResponseNumber_ppw = new OptionPopup(this, demandResponseNumber_s, (int) ScreenUtil.getScreenWidth(this), 100);
		demandHouseType_ppw = new OptionPopup(this, demandHouseType_s, (int) ScreenUtil.getScreenWidth(this), 100);
		// One listener serves all four popups; onItemSelected writes the chosen text into
		// whichever TextView it is given.
		demandType_ppw.setOnItemSelectedListener(this);
		demandResponseNumber_ppw.setOnItemSelectedListener(this);
		demandRegion_ppw.setOnItemSelectedListener(this);
		demandHouseType_ppw.setOnItemSelectedListener(this);
	}

	@Override
	public void initView() {
		findViewById(R.id.demand_return).setOnClickListener(this);
		((RadioGroup) findViewById(R.id.radiogroup)).setOnCheckedChangeListener(this);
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
		// With a worker, the count popup gets no anchor and the label shows the worker's name
		// instead.
		if (worker == null) {
			demandResponseNumber_ppw.setAnchorView(demandResponseNumber_textview);
		} else {
			demandResponseNumber_textview.setText(worker.getName());
			((TextView) findViewById(R.id.demand_response_number_title)).setText("预约人员");
			// 移除向右转的箭头
			findViewById(R.id.demand_response_number_im).setVisibility(View.INVISIBLE);
		}
		// 判断有没有登录 有登陆账号就唔出信息
		if (UzuooNormalApp.houseOwners != null) {
			findViewById(R.id.free_demand_no_login).setVisibility(View.GONE);
			findViewById(R.id.phone_layout).setVisibility(View.GONE);
		}
		((RelativeLayout) findViewById(R.id.demand_time_layout)).addView(dateview.createView(), RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	}

	public void showAlertDialog(String number) {
		// The negative button hands the order number to PostDemandOrderClickListener; the positive
		// one closes through ReleaseDemandCloseListener.
		new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setMessage("您的订单已提交,需支付定金后才能成功发布")
				.setPositiveButton("以后支付", new ReleaseDemandCloseListener(this))
				.setNegativeButton("现在支付", new PostDemandOrderClickListener(this, number)).show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result skips everything here, including the super call.
		if (data != null) {
			// Request and result codes 0 carry the chosen house (name, address, district,
			// coordinates); 1 and 1 carry the chosen time.
			if (requestCode == 0 && resultCode == 0) {
				String house_Name = data.getStringExtra("house_name");
				house_address = data.getStringExtra("address");
				demandRegion_textview.setText(data.getStringExtra("district"));
				// Missing coordinates default to 0.
				longitude = data.getDoubleExtra("longitude", 0);
				latitude = data.getDoubleExtra("latitude", 0);
				if (StringUtils.isNotBlank(house_Name))
					if (free_demand_addressDital != null)
						free_demand_addressDital.setText(house_Name);
			} else if (requestCode == 1 && resultCode == 1) {
				String time = data.getStringExtra("time");
				demand_due_time.setText(time);
				// Both views get the time, and submit reads the date view's copy.
				dateview.getDateTextView().setText(time);
			}
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		// Any other id leaves gender unchanged, so the default 1 holds until a button is checked.
		switch (checkedId) {
		case R.id.demand_boy:
			gender = 1;
			break;
		case R.id.free_demand_girl:
			gender = 2;
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.demand_return:// 返回
			finish();
			break;
		case R.id.free_demand_addressDital:
			ActivityLauncher.launchSearchHouse(this);
			break;
		case R.id.demand_due_time:
			ActivityLauncher.launchChooseTime(this);
			break;
		case R.id.demand_getverifyaction_btn:
			// 获取验证码
			tell = demand_phone.getText().toString();
			if (InputValidator.checkPhone(this, tell)) {
				CloudServiceClient.peekInstance().checkPhoneNumber(tell);
				// The countdown runs on the clicked button, v.
				DateUtils.startCountdown(v);
			}
			break;
		case R.id.demand_submit_btn:
			// 提交发布
			String phoneNumble = demand_phone.getText().toString();
			// For a logged-in user the phone field is hidden. If it is left empty and no code was
			// requested, both sides are "" and the check passes.
			if (phoneNumble.equals(tell)) {
				if (UzuooNormalApp.houseOwners != null) {
					// 已经登陆，直接提交
					submit();
				} else {
					String verify = demand_verifyaction.getText().toString();
					if (StringUtils.isEmpty(verify)) {
						Toast.makeText(this, "验证码未填写", Toast.LENGTH_LONG).show();
						return;
					}
					// When tellIsCreate is true, the code is used to log in; otherwise an account
					// is created with that code.
					if (tellIsCreate) {
						CloudServiceClient.peekInstance().login(GrantType.PHONE_VERIFICATION, tell, verify);
					} else {
						// The random password is assigned inline so the later login can reuse it;
						// the city id is looked up with an empty name.
						CloudServiceClient.peekInstance().createAccount(tell, password = ContractItemUtil.generateNonce(), verify, "", AccountType.HOUSE_OWNER, null,
								JobLookup.getCityIdByName(""));
					}
				}
			} else {
				Toast.makeText(this, "手机号与获取验证码手机号不一致,请修改/重新获取验证码", Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// worker and demandType_s are set before super.onCreate because initData and initView read
		// them.
		worker = (Worker) getIntent().getSerializableExtra("worker");
		findType = getIntent().getStringExtra(JobLookup.typeKey);
		if (worker != null) {
			demandType_s = JobLookup.getWorkerCraftNames(worker);
		} else {
			if (!TextUtils.isEmpty(findType))
				demandType_s = JobLookup.getCraftNamesByType(findType, false);
		}
		localReceiver = new ReleaseDemandReceiver(this);
		IntentFilter filter = new IntentFilter();
		// 发布订单
		filter.addAction("post_order_success");
		// 校验手机号是否创建
		filter.addAction("checkPhone_isCreate");
		filter.addAction("checkPhone_noCreate");
		// 注册成功
		filter.addAction("register_success");
		filter.addAction("fail");
		// The failure actions for posting orders and checking phones come from OperateType rather
		// than literals.
		filter.addAction(OperateType.POST_ORDERS.getErrorValue());
		filter.addAction(OperateType.CHECK_PHONE_NUMBER.getErrorValue());
		filter.addAction("getAccountInfo_success");
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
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
	 * Each check shows a toast and returns before anything is sent. The order is: surname,
	 * property name, region, craft, area, due time, worker count, then code and phone when logged
	 * out.
	 */
	public void submit() {
		JSONObject params = new JSONObject();
		String first_name_s = first_name.getText().toString();
		if (StringUtils.isEmpty(first_name_s)) {
			Toast.makeText(this, "请填入您的姓", Toast.LENGTH_LONG).show();
			return;
		}

		String property_name = free_demand_addressDital.getText().toString();
		if (StringUtils.isEmpty(property_name)) {
			Toast.makeText(this, "小区地址未填写", Toast.LENGTH_LONG).show();
			return;
		}
		String houseNumber_s = demand_houseNumber.getText().toString();
		String houseType_s = demand_houseType.getText().toString();
		String demandRegion_s = demandRegion_textview.getText().toString();
		String region_id = JobLookup.getRegionIdByName(demandRegion_s);
		// The city id is derived from the region label, not from the city of the logged-in
		// account.
		String city_id = JobLookup.getCityIdByName(demandRegion_s);
		if (StringUtils.isEmpty(region_id)) {
			Toast.makeText(this, "区域地址未填写", Toast.LENGTH_LONG).show();
			return;
		}
		String demandType_s = demandType_textview.getText().toString();
		String role_id = JobLookup.getRoleIdByName(demandType_s);
		// The craft id is looked up within the role found from the same label; an empty result for
		// either stops submission.
		String craft_id = JobLookup.findCraftId(role_id, demandType_s);
		if (StringUtils.isEmpty(role_id) || StringUtils.isEmpty(craft_id)) {
			Toast.makeText(this, "类型未填写", Toast.LENGTH_LONG).show();
			return;
		}
		String area_s = demand_area.getText().toString();
		if (StringUtils.isEmpty(area_s)) {
			Toast.makeText(this, "房屋面积未填写", Toast.LENGTH_LONG).show();
			return;
		}

		String due_time = dateview.getDateTextView().getText().toString();
		// parseTimestamp returns seconds; multiplying by 1000 makes it comparable with
		// currentTimeMillis.
		long ts = DateUtils.parseTimestamp(due_time);
		if (ts * 1000L < System.currentTimeMillis()) {
			Toast.makeText(this, "上门时间小于当前时间", Toast.LENGTH_LONG).show();
			return;
		}
		int worker_limit = 1;
		if (worker == null) {
			String number_s = demandResponseNumber_textview.getText().toString();
			if (StringUtils.isEmpty(number_s)) {
				Toast.makeText(this, "请填写需求工人人数", Toast.LENGTH_LONG).show();
				return;
			} else {
				// Takes only the first character, matching the one-digit labels in
				// demandResponseNumber_s.
				worker_limit = Integer.valueOf(number_s.substring(0, 1));
			}
		}
		String house_owner_id = "";
		String phone = "";
		String verifyaction_s = "";
		// When logged in, the owner id and phone come from the account and verifyaction stays "".
		if (UzuooNormalApp.houseOwners != null) {
			house_owner_id = UzuooNormalApp.houseOwners.getId().toString();
			phone = UzuooNormalApp.houseOwners.getPhone();
		} else {
			verifyaction_s = demand_verifyaction.getText().toString();
			if (StringUtils.isEmpty(verifyaction_s)) {
				Toast.makeText(this, "验证码未填写", Toast.LENGTH_LONG).show();
				return;
			}

			phone = demand_phone.getText().toString();

			if (!InputValidator.checkPhone(this, phone)) {
				return;
			} else if (!phone.equals(tell)) {
				Toast.makeText(this, "手机号与获取验证码手机号不一致,请修改/重新获取验证码", Toast.LENGTH_SHORT).show();
				return;
			}
		}
		String requirements_s = demand_requirements.getText().toString();
		try {
			params.put("gender", gender);
			params.put("verifyaction", verifyaction_s);
			params.put("phone", phone);
			params.put("worker_limit", worker_limit);
			// Sent in seconds, the same value checked above.
			params.put("due_time", DateUtils.parseTimestamp(due_time));
			params.put("role_id", role_id);
			JSONArray crafts = new JSONArray();
			crafts.put(craft_id);
			params.put("crafts", crafts);
			params.put("region_id", region_id);
			JSONObject house_info = new JSONObject();
			house_info.put("acreage", area_s);
			house_info.put("building_no", houseNumber_s);
			// With no house search result these values are null, and org.json's put with a null
			// value removes the key, so they are left out of house_info.
			house_info.put("address", house_address);
			house_info.put("type", houseType_s);
			house_info.put("longitude", longitude);
			house_info.put("latitude", latitude);
			house_info.put("city_id", city_id);
			house_info.put("property_name", property_name);
			params.put("house_info", house_info);
			params.put("first_name", first_name_s);
			params.put("requirements", requirements_s);
			params.put("house_owner_id", house_owner_id);
			if (worker != null) {
				String id = worker.getId();
				if (StringUtils.isNotBlank(id)) {
					params.put("worker_account_id", id);
				} else {
					// Without an id, the last path segment of href is used, e.g. "a/b/c" gives
					// "c"; splitting "" yields one empty element, so idd stays "".
					String[] idArr = worker.getHref().split("/");
					String idd = "";
					if (idArr.length >= 1) {
						idd = idArr[idArr.length - 1];
					}
					params.put("worker_account_id", idd);

				}
				// "labour_appoint" marks an appointment of this worker; the else branch sends
				// "labour" with an empty worker id.
				params.put("grant_type", "labour_appoint");
			}
			else {
				//添加workerAccountId和granttype
				params.put("worker_account_id", "");
				params.put("grant_type", "labour");
			}
			// The progress indicator is tied to POST_ORDERS, whose error action is also registered
			// with the receiver.
			UzuooNormalApp.showProgress(this, OperateType.POST_ORDERS, "");
			CloudServiceClient.peekInstance().postOrder(params);
			// Disabling the button blocks a second post; nothing in this class enables it again.
			demand_submit_btn.setEnabled(false);
		} catch (JSONException e) {
			// On a JSON error the post is not sent and the button stays enabled.
			e.printStackTrace();
		}
	}

	@Override
	public void onItemSelected(View v, int position, String text) {
		// Views that are not TextViews are ignored.
		if (v instanceof TextView)
			((TextView) v).setText(text);

	}

	@Override
	public void onDateChanged(String date) {
	}

}
