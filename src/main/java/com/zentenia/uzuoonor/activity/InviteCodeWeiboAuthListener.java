/*
 * Handles the result of a Weibo sign-in for the invite code screen. A valid token is saved and the
 * share starts, an exception is shown in a long toast, and a cancel does nothing.
 */
package com.zentenia.uzuoonor.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.zentenia.uzuoonor.util.AccessTokenStore;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.exception.WeiboException;

class InviteCodeWeiboAuthListener implements WeiboAuthListener {
    final InviteCodeActivity activity;

    InviteCodeWeiboAuthListener(InviteCodeActivity activity){
        this.activity = activity;
    }
    @Override
    public void onComplete(Bundle values) {
        activity.mAccessToken = Oauth2AccessToken.parseAccessToken(values);
        // An invalid session still replaces the activity's token field, but it is neither saved
        // nor used to start the share.
        if (activity.mAccessToken.isSessionValid()) {
            AccessTokenStore.saveAccessToken(activity, activity.mAccessToken);
            activity.startSinaShare();
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onWeiboException(WeiboException e) {
        Toast.makeText(activity,
                "Auth exception : " + e.getMessage(), Toast.LENGTH_LONG).show();
    }
}
