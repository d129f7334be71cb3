/*
 * Touch listener on the share popup's root view that closes the popup on any touch that reaches
 * that view.
 */
package com.zentenia.uzuoonor.util;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

class TouchDismissListener implements View.OnTouchListener {
    final SharePopup owner;
    final PopupWindow window;

    TouchDismissListener(SharePopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        owner.dismissWindow(window);
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs.
        return false;
    }
}
