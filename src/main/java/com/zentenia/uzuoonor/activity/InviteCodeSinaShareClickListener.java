/*
 * Weibo button handler installed by InviteCodeShareListener; it reaches InviteCodeActivity through
 * that listener.
 */
package com.zentenia.uzuoonor.activity;

import android.view.View;
import android.widget.Toast;

import com.sina.weibo.sdk.exception.WeiboShareException;

class InviteCodeSinaShareClickListener implements android.view.View.OnClickListener {
    final InviteCodeShareListener listener;

    InviteCodeSinaShareClickListener(InviteCodeShareListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(View v) {
        try {
            // checkEnvironment(true) gates the share. When it passes, the app registers with the
            // Weibo share API before startSinaShare runs. A WeiboShareException is shown to the
            // user as a toast.
            if (listener.activity.mShareAPI.checkEnvironment(true)) {
                listener.activity.mShareAPI.registerApp();
                listener.activity.startSinaShare();
            }
        } catch (WeiboShareException e) {
            e.printStackTrace();
            Toast.makeText(listener.activity, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }
}
