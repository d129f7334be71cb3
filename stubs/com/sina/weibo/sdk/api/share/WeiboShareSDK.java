// Stand-in for the Sina Weibo SDK's WeiboShareSDK (sharing through the Weibo client app, not rebuilt): the client
// reports as not installed, checkEnvironment throws WeiboShareException, and a request still sent is not delivered
// (sendRequest answers false). handleWeiboResponse passes on a response only when the intent carries one (extras
// "_weibo_resp_errcode" and "_weibo_resp_errstr", as the client would send).
package com.sina.weibo.sdk.api.share;

import android.content.Context;
import android.content.Intent;

import com.sina.weibo.sdk.exception.WeiboShareException;

public class WeiboShareSDK {
    public static IWeiboShareAPI createWeiboAPI(Context context, String appKey) {
        return new NotInstalled();
    }

    private static class NotInstalled implements IWeiboShareAPI {
        @Override
        public boolean checkEnvironment(boolean showDownloadDialog) {
            throw new WeiboShareException("Weibo is not installed!");
        }

        @Override
        public int getWeiboAppSupportAPI() {
            return -1;
        }

        @Override
        public boolean isWeiboAppInstalled() {
            return false;
        }

        @Override
        public boolean isWeiboAppSupportAPI() {
            return false;
        }

        @Override
        public boolean registerApp() {
            return false;
        }

        @Override
        public void registerWeiboDownloadListener(IWeiboDownloadListener listener) {
        }

        @Override
        public boolean sendRequest(BaseRequest request) {
            return false;
        }

        @Override
        public boolean handleWeiboResponse(Intent intent, IWeiboHandler.Response handler) {
            if (intent == null || !intent.hasExtra("_weibo_resp_errcode")) {
                return false;
            }
            BaseResponse response = new BaseResponse();
            response.errCode = intent.getIntExtra("_weibo_resp_errcode", -1);
            response.errMsg = intent.getStringExtra("_weibo_resp_errstr");
            handler.onResponse(response);
            return true;
        }
    }
}
