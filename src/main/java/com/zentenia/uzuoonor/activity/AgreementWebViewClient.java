/*
 * Runs the web view on the agreement screen. It hides the activity's loading dialog once a page
 * finishes, and it opens followed links inside this same web view.
 */
package com.zentenia.uzuoonor.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AgreementWebViewClient extends WebViewClient{

	final AgreementActivity activity;
	
	AgreementWebViewClient(AgreementActivity activity){
		this.activity=activity;
	}
	
	@Override
    public void onPageFinished(WebView view, String url){
		if(activity.loadingDialog.isShowing()){
			activity.loadingDialog.dismiss();
		}
	}
	
	@Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
           super.onReceivedSslError(view, handler, error);
    }
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Calling loadUrl here and returning true means the client handles the navigation itself,
		// so links keep loading in this view.
		view.loadUrl(url);
		return true;
	}
	
}
