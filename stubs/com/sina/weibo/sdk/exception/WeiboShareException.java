// Stand-in for the Sina Weibo SDK's WeiboShareException: sharing through the Weibo client is not possible.
package com.sina.weibo.sdk.exception;

public class WeiboShareException extends WeiboException {
    public WeiboShareException(String message) {
        super(message);
    }
}
