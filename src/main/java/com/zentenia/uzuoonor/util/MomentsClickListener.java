/*
 * Click handler for the popup's Moments entry, built by showSharePopup with the popup and the
 * window it should close.
 */
package com.zentenia.uzuoonor.util;

import android.view.View;
import android.widget.PopupWindow;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;

/**
 * Shares to WeChat Moments, then dismisses the popup window.
 */
class MomentsClickListener implements View.OnClickListener {
    final SharePopup owner;
    final PopupWindow window;

    MomentsClickListener(SharePopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        // Timeline is also what shareToWeixin uses for any scene other than a chat.
        owner.shareToWeixin(SendMessageToWX.Req.WXSceneTimeline);
        owner.dismissWindow(window);
    }
}
