/*
 * Shows a short toast saying the install was cancelled when the Weibo SDK reports that its client
 * download was cancelled.
 */
package com.zentenia.uzuoonor.activity;

import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

class InviteCodeWeiboDownloadListener implements IWeiboDownloadListener {
    final InviteCodeActivity activity;

    InviteCodeWeiboDownloadListener(InviteCodeActivity activity){
        this.activity = activity;
    }
    @Override
    public void onCancel() {
        Toast.makeText(activity, "取消安装!", Toast.LENGTH_SHORT).show();
    }
}
