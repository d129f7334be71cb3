// Stand-in for the Sina Weibo SDK's IWeiboHandler: implemented by screens that receive Weibo client responses.
package com.sina.weibo.sdk.api.share;

public interface IWeiboHandler {
    interface Response {
        void onResponse(BaseResponse response);
    }
}
