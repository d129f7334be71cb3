/*
 * Handles the result of Weibo authorization for the advertisement screen. A successful result is
 * parsed into an access token and stored on the activity. If that session is valid, the token is
 * also saved through AccessTokenStore and sharing starts.
 */
package com.zentenia.uzuoonor.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.zentenia.uzuoonor.util.AccessTokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class WeiboAuthCallback implements WeiboAuthListener {
    final AdvertisementActivity activity;

    WeiboAuthCallback(AdvertisementActivity activity) {
        this.activity = activity;
    }

    public void onComplete(Bundle values) {
        activity.mAccessToken = Oauth2AccessToken.parseAccessToken(values);

        // A token that parses but has no valid session is kept on the activity, yet it is neither
        // saved nor used to share.
        if (activity.mAccessToken.isSessionValid()) {
            AccessTokenStore.saveAccessToken(activity, activity.mAccessToken);
            activity.startSinaShare();
        }
    }

    public void onCancel() {
    }

    /**
     * Authorization errors show a long toast with the exception message; cancelling does nothing.
     */
    public void onWeiboException(WeiboException e) {
        Toast.makeText(activity,
                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
