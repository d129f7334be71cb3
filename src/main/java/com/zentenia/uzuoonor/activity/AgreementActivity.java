/*
 * Shows one fixed agreement page in a WebView with JavaScript on. initView wires the return button
 * and WebViewClient, onStart shows the loading dialog and loads the page, and back steps through
 * web history before closing.
 */
package com.zentenia.uzuoonor.activity;

import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.zentenia.uzuoonor.R;
import com.zentenia.uzuoonor.component.LoadingDialog;

public class AgreementActivity extends BaseActivity implements View.OnClickListener{
	private WebView agreement_webview ;
	LoadingDialog loadingDialog ;
	@Override
	public void initData() {
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.act_nor_agreement);
		loadingDialog = new LoadingDialog(this) ;
		findViewById(R.id.agreement_return).setOnClickListener(this);
		agreement_webview = (WebView) findViewById(R.id.agreement_webview);
		agreement_webview.setWebViewClient(new AgreementWebViewClient(this));
		WebSettings webSettings = agreement_webview.getSettings(); 
		webSettings.setJavaScriptEnabled(true); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/** 返回 */
		case R.id.agreement_return:
			finish();
			break;
		}
	}
	
	@Override
	protected void onStart() {
		super.onStart();
		loadingDialog.show() ;
		// The page loads on every onStart, so returning to this screen reloads it.
		agreement_webview.loadUrl("http://app.example/agreement/construction.html") ;
	}
	
	/**
	 * Returns true after going back inside the WebView; with no history, the default back handling
	 * closes the activity.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((keyCode == KeyEvent.KEYCODE_BACK) && agreement_webview.canGoBack()) {
			agreement_webview.goBack();
			return true ;
		}
		return super.onKeyDown(keyCode, event) ;
	} 
	
	
}
