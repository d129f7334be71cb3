/*
 * A password-reset screen. The user enters a phone number and asks for a verification code with
 * the SETPASSWORD action, then submits the phone, new password, confirmation and code.
 * InputValidator checks each field before the cloud client is called. A local receiver, registered
 * in onCreate and unregistered in onDestroy, handles reset success or failure and the
 * verification-token response.
 */
package com.zentenia.uzuoonor.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.EditText;

import com.zentenia.cloudservice.CloudServiceClient;
import com.zentenia.cloudservice.pojo.enums.PhoneVerifyAction;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.util.InputValidator;

public class ReSetCodeActivity extends BaseActivity implements View.OnClickListener {

    View verifyaction_btn;
    private EditText phone;
    private EditText password;
    private EditText confirm_password;
    private EditText verifyaction;
    private ReSetCodeReceiver localReceiver;

    @Override
    public void initData() {
        setContentView(R.layout.act_nor_resetcode);
    }

    @Override
    public void initView() {
        verifyaction_btn = findViewById(R.id.resetcode_obtain_verifyaction_btn);
        verifyaction_btn.setOnClickListener(this);
        findViewById(R.id.resetcode_bt).setOnClickListener(this);
        findViewById(R.id.resetcode_return).setOnClickListener(this);

        phone = (EditText) findViewById(R.id.resetcode_phone);
        password = (EditText) findViewById(R.id.resetcode_setting_pwd);
        confirm_password = (EditText) findViewById(R.id.resetcode_confirm_pwd);
        verifyaction = (EditText) findViewById(R.id.resetcode_verifyaction);
    }

    @Override
    public void onClick(View view) {
        // All four fields are read on every click, including the return button.
        String new_phone = phone.getText().toString();
        String new_password = password.getText().toString();
        String new_verifyaction = verifyaction.getText().toString();
        String new_Cpassword = confirm_password.getText().toString();

        switch (view.getId()) {
            case R.id.resetcode_return:
                finish();
                break;
            case R.id.resetcode_obtain_verifyaction_btn:
                // The code is requested only for a phone number that passes checkPhone.
                if (InputValidator.checkPhone(this, new_phone)) {
                    CloudServiceClient.peekInstance().requestPhoneVerification(new_phone, PhoneVerifyAction.SETPASSWORD);
                }
                break;
            case R.id.resetcode_bt:
                // The checks run in order and stop at the first one that fails.
                if (InputValidator.checkPhone(this, new_phone)
                        && InputValidator.checkPassword(this, new_password)
                        && InputValidator.checkVerifyCode(this, new_verifyaction)
                        && InputValidator.checkPassword(this, new_password)) {
                    // The confirmation is compared only after the other checks pass.
                    if (InputValidator.checkPasswordConfirm(this, new_password,
                            new_Cpassword)) {
                        // The confirmation text is sent as the new password; at this point it has
                        // passed checkPasswordConfirm against new_password.
                        CloudServiceClient.peekInstance().resetPassword(new_phone,
                                new_Cpassword, new_verifyaction);
                    }
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        localReceiver = new ReSetCodeReceiver(this);
        // Listens for reset success, reset failure and the verification-token success action.
        IntentFilter intentFilter = new IntentFilter(
                "reset_password_success");
        intentFilter.addAction("reset_password_fail");
        intentFilter.addAction("phone_verification_tokens_success");
        localReceiver = new ReSetCodeReceiver(this);
        LocalBroadcastManager.getInstance(this).registerReceiver(localReceiver,
                intentFilter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(localReceiver);
    }
}
