// Stand-in for the Sina Weibo SDK's WeiboMultiMessage: a share message with text, image and media object.
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {
    public TextObject textObject;
    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
