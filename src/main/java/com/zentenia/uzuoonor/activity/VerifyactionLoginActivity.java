/*
 * Logs in with a phone number and a verification code. The obtain button validates the number and
 * requests a LOGIN verification; the login button validates both fields, shows a progress dialog
 * and logs in with the PHONE_VERIFICATION grant. Results come back as local broadcasts for login
 * success or failure, account info and verification tokens, handled by a LoginReceiver registered
 * in onCreate and unregistered in onDestroy. initData inflates the layout that initView searches,
 * so it must run first.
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
import com.zentenia.cloudservice.pojo.enums.PhoneVerifyAction;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.util.InputValidator;

public class VerifyactionLoginActivity extends BaseActivity implements View.OnClickListener {
	private EditText verifyaction, phone;
    private LoginReceiver localReceiver;
    View verifyaction_btn;

    @Override
    public void initData() {
        setContentView(R.layout.act_nor_verifyaction_login);
    }

    @Override
    public void initView() {
        findViewById(R.id.verifyaction_login_return).setOnClickListener(this);
        verifyaction_btn=findViewById(R.id.bt_obtain_verifyaction);
        verifyaction_btn.setOnClickListener(this);
        findViewById(R.id.act_nor_login_Btn).setOnClickListener(this);
        phone = (EditText) findViewById(R.id.text_vf_phone);
        verifyaction = (EditText) findViewById(R.id.text_verifyaction);
    }

    @Override
    public void onClick(View v) {
        // Both fields are read on every click, the return button included, so the views found in
        // initView must exist before any click.
        String phoneNumber = phone.getText().toString();
        String verifyCode = verifyaction.getText().toString();

        switch (v.getId()) {
            case R.id.verifyaction_login_return:
                finish();
                break;
            case R.id.bt_obtain_verifyaction:
                if (InputValidator.checkPhone(this, phoneNumber)) {
                    CloudServiceClient.peekInstance().requestPhoneVerification(phoneNumber, PhoneVerifyAction.LOGIN);
                }
                break;
            case R.id.act_nor_login_Btn:

                // With && the code check runs only after the phone check passes, and nothing is
                // sent unless both pass.
                if (InputValidator.checkPhone(this, phoneNumber) &&
                        InputValidator.checkVerifyCode(this, verifyCode)) {
                    UzuooNormalApp.showProgress(this, OperateType.LOGIN, "登录中");
                    CloudServiceClient.peekInstance().login(GrantType.PHONE_VERIFICATION, phoneNumber, verifyCode);
                }

                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localReceiver = new LoginReceiver(this);
        IntentFilter filter = new IntentFilter("login_success");
        filter.addAction("login_fail");
        filter.addAction("getAccountInfo_success");
        filter.addAction("phone_verification_tokens_success");

        // This second receiver replaces the one created above; it is the instance registered below
        // and later unregistered in onDestroy.
        localReceiver = new LoginReceiver(this);
        LocalBroadcastManager.getInstance(this)
         .registerReceiver(localReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this)
         .unregisterReceiver(localReceiver);
    }
}
