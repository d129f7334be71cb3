/*
 * Click handler for the popup's WeChat chat entry, built by showSharePopup with the popup and the
 * window it should close.
 */
package com.zentenia.uzuoonor.util;

import android.view.View;
import android.widget.PopupWindow;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Shares to a WeChat chat, then dismisses the popup window.
 */
class WeixinClickListener implements View.OnClickListener {
    final SharePopup owner;
    final PopupWindow window;

    WeixinClickListener(SharePopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // WXSceneSession is the only value that shareToWeixin keeps as a chat share.
        owner.shareToWeixin(SendMessageToWX.Req.WXSceneSession);
        owner.dismissWindow(window);
    }
}
