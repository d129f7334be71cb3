/*
 * Login screen: it validates the typed phone and password, shows a progress indicator and asks
 * CloudServiceClient to log in with the phone grant type. The outcome is not returned to onClick.
 * Instead, a LoginAccountInfoReceiver is registered in onCreate for the login_success, login_fail
 * and getAccountInfo_success local broadcasts, and is unregistered in onDestroy. The other buttons
 * go back, open password reset, open registration or open the verify-login screen.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.GrantType;
import com.zentenia.cloudservice.pojo.enums.OperateType;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.util.InputValidator;

/**
 * 登录界面
 * 
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener{
	private EditText phone;
	private EditText password;
	private LoginAccountInfoReceiver localReceiver;
	@Override
	public void initData() {
		// The layout is set here, so initView's findViewById lookups only succeed if initData runs
		// before it.
		setContentView(R.layout.act_nor_login);
	}

	@Override
	public void initView() {
		findViewById(R.id.act_nor_verifyaction_login).setOnClickListener(this);
		findViewById(R.id.act_nor_login_loginbtn).setOnClickListener(this);
		findViewById(R.id.act_nor_login_forgetpsd).setOnClickListener(this);
		findViewById(R.id.act_nor_login_register).setOnClickListener(this);
		findViewById(R.id.login_return).setOnClickListener(this);
		phone = (EditText) findViewById(R.id.text_phone);
		password = (EditText) findViewById(R.id.text_password);	
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_return:
			finish();
			break;
		case R.id.act_nor_login_forgetpsd:
			ActivityLauncher.launchReSetCode(this);
			break;
		case R.id.act_nor_login_loginbtn:
			String phoneStr = phone.getText().toString();
			String passwordStr = password.getText().toString();
			// checkPassword runs only if checkPhone passes, because && short-circuits. If either
			// check fails, the progress indicator and the login call are skipped.
			if (InputValidator.checkPhone(this, phoneStr)
					&& InputValidator.checkPassword(this, passwordStr)) {
				// check the phone and the password then go to the next step;
				UzuooNormalApp.showProgress(this, OperateType.LOGIN, "登录中");
				CloudServiceClient.peekInstance().login(GrantType.PHONE, phoneStr, passwordStr);
			}
			break;
		case R.id.act_nor_login_register:
			// Register and verify-login both close this screen after launching, unlike forgot
			// password, which leaves it in the back stack.
			ActivityLauncher.launchRegister(this);
			finish();
			break;
		case R.id.act_nor_verifyaction_login:
			ActivityLauncher.launchVerifyLogin(this);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
				
		super.onCreate(savedInstanceState);
		localReceiver = new LoginAccountInfoReceiver(this);
	    IntentFilter intentFilter = new IntentFilter("login_success");
	    intentFilter.addAction("login_fail");
	    intentFilter.addAction("getAccountInfo_success");
	    localReceiver = new LoginAccountInfoReceiver(this);
	    LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver, intentFilter); 

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registration in onCreate, so no local broadcasts reach the receiver after
		// this activity is destroyed.
		LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);  
	}


}
