/*
 * Collects a phone number, password and its confirmation, verification code, invite code and city
 * for a new house-owner account. It sends the code request and the account creation through
 * CloudServiceClient. The results come back as local broadcasts, which RegisterReceiver receives.
 * That receiver is registered in onCreate and unregistered in onDestroy. onResume refreshes the
 * city label from UzuooNormalApp.currentCity, so a city picked in the launched chooser shows up on
 * return.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.AccountType;
import com.zentenia.cloudservice.pojo.enums.PhoneVerifyAction;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.pojo.Advertisement;
import com.zentenia.uzuoonor.util.InputValidator;
import com.zentenia.uzuoonor.util.JobLookup;

public class RegisterActivity extends BaseActivity implements OnClickListener {
	private EditText phone;
	private EditText password;
	private EditText confirm_password;
	private EditText verifyaction;
	private EditText register_spreading_code;
	View verifyaction_btn;
	/**
	 * 手机号
	 */
	String tell = "";
	/**
	 * 密码
	 */
	String pw = "";
	private CheckBox register_checkbox;
	private TextView register_Agreement;
	private TextView register_city;
	/**
	 * Receives the register, failure, account-info and verification-code broadcasts; the instance
	 * registered in onCreate is the one onDestroy unregisters.
	 */
	private RegisterReceiver localReceiver;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregisters the same instance registered in onCreate, so broadcasts stop reaching the
		// destroyed activity.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 更新城市
		register_city.setText(UzuooNormalApp.currentCity);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		localReceiver = new RegisterReceiver(this);
		// 注册
		IntentFilter filter = new IntentFilter();
		// Action names must match the strings the service layer broadcasts; this receiver gets
		// only these four.
		filter.addAction("register_success");
		filter.addAction("fail");
		filter.addAction("getAccountInfo_success");
		// 获取验证码
		filter.addAction("phone_verification_tokens_success");
		localReceiver = new RegisterReceiver(this);
		LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, filter);
	}

	@Override
	public void initData() {
		setContentView(R.layout.act_nor_register);
	}

	@Override
	public void initView() {
		findViewById(R.id.register_Btn).setOnClickListener(this);
		findViewById(R.id.register_return).setOnClickListener(this);
		verifyaction_btn = findViewById(R.id.register_obtain_verifyaction_btn);
		verifyaction_btn.setOnClickListener(this);
		phone = (EditText) findViewById(R.id.register_phone);
		password = (EditText) findViewById(R.id.register_setting_pwd);
		confirm_password = (EditText) findViewById(R.id.register_confirm_pwd);
		verifyaction = (EditText) findViewById(R.id.register_verifyaction);
		/* 邀请码 */
		register_spreading_code = (EditText) findViewById(R.id.register_spreading_code);
		register_Agreement = (TextView) findViewById(R.id.register_Agreement);
		register_Agreement.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG); // 下划线
		register_Agreement.getPaint().setAntiAlias(true);// 抗锯齿
		register_Agreement.setOnClickListener(this);
		register_city = (TextView) findViewById(R.id.register_city);
		register_city.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Every click reads all inputs, even the back button; tell and pw are fields, so they keep
		// the last values read.
		tell = phone.getText().toString();
		pw = password.getText().toString();
		final String verify = verifyaction.getText().toString();
		String confirm_pw = confirm_password.getText().toString();
		final String spreading_code = register_spreading_code.getText().toString();
		final String city = register_city.getText().toString();
		switch (v.getId()) {
		case R.id.register_return:
			finish();
			break;
		case R.id.register_city:
			ActivityLauncher.launchChooseCity(this);
			break;
		case R.id.register_Agreement:
			Advertisement advertisement = new Advertisement();
			advertisement.setTitle("安居用户注册协议");
			advertisement.setHref("http://www.homeapp.example/agreement/register.html");
			ActivityLauncher.launchAdvertisement(this, advertisement);
			break;
		case R.id.register_obtain_verifyaction_btn:
			// 获取验证码
			if (InputValidator.checkPhone(this, tell)) {
				CloudServiceClient.peekInstance().requestPhoneVerification(tell, PhoneVerifyAction.REGISTER);
			}
			break;
		case R.id.register_Btn:
			// Checks run in the order phone, password, verification code, confirmation; the first
			// failing check ends the chain with an empty branch, so no request is sent.
			if (!InputValidator.checkPhone(this, tell)) {

			} else if (!InputValidator.checkPassword(this,pw)) {

			} else if (!InputValidator.checkVerifyCode(this,verify)) {

			} else if (!InputValidator.checkPasswordConfirm(this,pw, confirm_pw)) {

			} else if (InputValidator.checkPassword(this,pw)) {
				// An empty city label means no city has been chosen yet.
				if (TextUtils.isEmpty(city)) {
					Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
				} else {				
					// The city id comes from UzuooNormalApp.currentCity rather than the label
					// text; onResume copies the same value into the label.
					String cityId = JobLookup.getCityIdByName(UzuooNormalApp.currentCity);
					// The invite code is sent as typed and may be empty.
					CloudServiceClient.peekInstance().createAccount(tell,pw, verify, spreading_code, AccountType.HOUSE_OWNER, null, cityId);
				}
			}
			break;
		default:
			break;
		}

	}


}
