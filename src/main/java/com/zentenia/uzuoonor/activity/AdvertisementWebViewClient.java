/*
 * Keeps links opened in the advertisement page inside the same WebView and closes the activity's
 * loading dialog when a page finishes loading. Certificate errors go to the default WebViewClient
 * handling.
 */
package com.zentenia.uzuoonor.activity;

import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class AdvertisementWebViewClient extends WebViewClient {
    final AdvertisementActivity activity;

    AdvertisementWebViewClient(AdvertisementActivity activity){
        this.activity = activity;
    }
    @Override
    public void onPageFinished(WebView view, String url) {
        // The check keeps a dialog that is already closed from being dismissed again when a later
        // page finishes.
        if (activity.loadingDialog.isShowing()){
            activity.loadingDialog.dismiss();
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the URL in this same view keeps navigation inside the advertisement screen
        // rather than handing the link to another app.
        view.loadUrl(url);
        return true; // then it is not handled by default action
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // the default handling cancels the load on certificate errors
        super.onReceivedSslError(view, handler, error);
    }

}
