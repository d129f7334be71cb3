/*
 * Withdrawal form that shows the owner's phone and balance and prefills bank details from cached
 * cards. onCreate reads the cards cached for the current house owner and the balance in cents from
 * the "amount" extra, binds the fields, and registers WithdrawReceiver for the payment-order and
 * verification-token actions. The first card fills the bank fields; with two or more cards an
 * OptionPopup anchored on the history label lists them, and onItemSelected copies the chosen card
 * back into the fields. The verify, submit and back clicks go to listener classes built with this
 * activity, and validateWithdraw checks the inputs and the balance.
 */
package com.zentenia.uzuoonor.activity;

import android.app.Activity;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zentenia.cloudservice.pojo.PaymentOrder;
import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.UzuooNormalApp;
import com.zentenia.uzuoonor.component.OptionPopup;
import com.zentenia.uzuoonor.listener.OnItemSelectedListener;
import com.zentenia.uzuoonor.pojo.BankCard;
import com.zentenia.uzuoonor.util.DataCache;
import com.zentenia.uzuoonor.util.ScreenUtil;
import com.zentenia.uzuoonor.util.StringUtils;
import com.zentenia.uzuoonor.util.TimeComparator;

import java.util.ArrayList;

/**
 * 提现页面
 *
 */
public class WithdrawCashActivity extends Activity  implements OnItemSelectedListener {

	/**
	 * Static, so a second instance replaces the receiver held here; onDestroy unregisters
	 * whichever receiver is current.
	 */
	private static WithdrawReceiver withdrawReceiver;

	/**
	 * -1 means no balance was passed; the remaining-balance text is then left unset.
	 */
	int balance = -1;

	EditText amountEdit;
	EditText bankNameEdit;
	EditText cardNumEdit;
	EditText ownerNameEdit;
	private TextView phoneText;
	EditText verifyCodeEdit;
	private TextView remainText;
	TextView verifyButton;
	private TextView historyCardText;

	private Button submitButton;
	private ImageView backImage;
	
	PaymentOrder paymentOrder;
	ArrayList<BankCard> bankCards;
	private OptionPopup cardSelectPopup;
	
	TimeComparator bankCardComparator;
	
	// Input Valid
	 final boolean validateWithdraw(int amount, String bankname,
		String ownername, String cardnum, String verify, int remain) {
		// Checks run in order, and only the first failure shows a toast; the result is true only
		// when every check passes.
		boolean valid = false;
		if (StringUtils.isEmpty(String.valueOf(amount))) {
			Toast.makeText(WithdrawCashActivity.this, "请输入金额", Toast.LENGTH_SHORT)
			.show();
		} else if (StringUtils.isEmpty(bankname)) {
			Toast.makeText(WithdrawCashActivity.this, "请输入银行名字", Toast.LENGTH_SHORT)
			.show();
		} else if (StringUtils.isEmpty(ownername)) {
			Toast.makeText(WithdrawCashActivity.this, "请输入持卡人姓名", Toast.LENGTH_SHORT)
			.show();
		} else if (StringUtils.isEmpty(cardnum)) {
			Toast.makeText(WithdrawCashActivity.this, "请输入卡号", Toast.LENGTH_SHORT)
			.show();
		} else if (StringUtils.isEmpty(verify)) {
			Toast.makeText(WithdrawCashActivity.this, "请输入验证码", Toast.LENGTH_SHORT)
			.show();
		} else if (balance < remain) {
			Toast.makeText(WithdrawCashActivity.this, "账户余额不足", Toast.LENGTH_SHORT)
			.show();
		} else {
			valid = true;
		}
		return valid;
	}
	/**
	 * Index i holds the label of bankCards.get(i), so a popup position maps straight back to a
	 * card in onItemSelected.
	 */
	public String[] getBankCardNames() {
		
		String[] bankCardNames = new String[bankCards.size()];
		  	for (int i = 0; i < bankCards.size(); i++)
		  		bankCardNames[i] =  bankCards.get(i).getBankCardToString();
		  return bankCardNames;
		
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		bankCardComparator = new TimeComparator();
		// May be null or empty; the prefill below checks for both.
		bankCards = DataCache.getInstance().getBankCards(UzuooNormalApp.houseOwners.getId());
		setContentView(R.layout.act_nor_extractmoney);

		// Reads the extra with -1 as the missing value and keeps it only when it is present.
		if(getIntent().getIntExtra("amount",-1) != -1 ){
			balance = getIntent().getIntExtra("amount",-1);
		}
		// Controls initialization
		amountEdit = (EditText) findViewById(R.id.act_pro_withdraw_cash_amount);
		bankNameEdit = (EditText) findViewById(R.id.act_pro_withdraw_cash_bankname);
		cardNumEdit = (EditText) findViewById(R.id.act_pro_withdraw_cash_cardnum);
		ownerNameEdit = (EditText) findViewById(R.id.act_pro_withdraw_cash_ownername);
		phoneText = (TextView) findViewById(R.id.act_pro_withdraw_cash_phone);
		verifyCodeEdit = (EditText) findViewById(R.id.act_pro_withdraw_cash_verify);
		remainText = (TextView) findViewById(R.id.act_pro_withdraw_cash_remain);
		verifyButton = (TextView) findViewById(R.id.act_pro_withdraw_cash_verifybtn);
		historyCardText = (TextView) findViewById(R.id.history_card);
		
		submitButton = (Button) findViewById(R.id.act_pro_withdraw_cash_btn);
		backImage = (ImageView) findViewById(R.id.act_pro_withdraw_cash_back);

		// Register broadcast receiver
		IntentFilter filter = new IntentFilter("com.zentenia.uzuoo.POST_PAYMENT_ORDERS");
		filter.addAction("phone_verification_tokens_success");
		withdrawReceiver = new WithdrawReceiver(WithdrawCashActivity.this);
		LocalBroadcastManager.getInstance(WithdrawCashActivity.this).registerReceiver(withdrawReceiver,
				filter);

		// Sets original home owner properties
		phoneText.setText(UzuooNormalApp.houseOwners.getPhone());
		// Set balance amount
		if ( balance != -1 ) {
			// Cents are shown in yuan, for example 12345 becomes "123.45元".
			remainText.setText(String.valueOf(balance / 100.0) +  "元");
		}
		// Set button click listener
		verifyButton.setOnClickListener(new WithdrawVerifyClickListener(this));
		submitButton.setOnClickListener(new WithdrawSubmitClickListener(this));
		backImage.setOnClickListener(new WithdrawFinishClickListener(this));
		//show last bank card info
		if (bankCards != null && bankCards.size() > 0 && bankCards.get(0) != null) {
			bankNameEdit.setText(bankCards.get(0).getBankName());
			ownerNameEdit.setText(bankCards.get(0).getUserName());
			cardNumEdit.setText(bankCards.get(0).getBankCard());
			// The popup is built only with two or more cards; otherwise cardSelectPopup stays null
			// and the history label keeps its layout visibility.
			if(bankCards.size() > 1){
				historyCardText.setVisibility(View.VISIBLE);
				// The popup is as wide as the screen and 300 high.
				cardSelectPopup = new OptionPopup(this, getBankCardNames(),(int)ScreenUtil.getScreenWidth(this), 300);
				cardSelectPopup.setAnchorView(historyCardText);	
				cardSelectPopup.setOnItemSelectedListener(this);	
			}
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Unregister broadcast receiver
		LocalBroadcastManager.getInstance(this).unregisterReceiver(withdrawReceiver);
	}
	@Override
	public void onItemSelected(View v, int position, String content) {
		// Ignores positions beyond the list and null entries.
		if (bankCards.size() > position && bankCards.get(position) != null) {
			bankNameEdit.setText(bankCards.get(position).getBankName());
			ownerNameEdit.setText(bankCards.get(position).getUserName());
			cardNumEdit.setText(bankCards.get(position).getBankCard());
		}
		
	}
}
