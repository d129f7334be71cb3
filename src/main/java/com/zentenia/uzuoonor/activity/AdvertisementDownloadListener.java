/*
 * Shows a short toast when a Weibo SDK download prompt is cancelled. The held
 * AdvertisementActivity serves only as the toast's context.
 */
package com.zentenia.uzuoonor.activity;

import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboDownloadListener;

class AdvertisementDownloadListener implements IWeiboDownloadListener {
        final AdvertisementActivity activity;
        AdvertisementDownloadListener(AdvertisementActivity activity) {
            this.activity = activity;
        }
        @Override
        public void onCancel() {

            Toast.makeText(activity, "取消安装!", Toast.LENGTH_SHORT).show();
        }
    }
