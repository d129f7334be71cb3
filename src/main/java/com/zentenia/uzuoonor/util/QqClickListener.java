/*
 * Click handler for the popup's QQ entry, built by showSharePopup with the popup and its window.
 */
package com.zentenia.uzuoonor.util;

import android.view.View;
import android.widget.PopupWindow;

class QqClickListener implements View.OnClickListener {
    final SharePopup owner;
    final PopupWindow window;

    QqClickListener(SharePopup owner, PopupWindow window) {
        this.owner = owner;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        owner.shareInBackground();
        // The window closes right away, and the QQ share runs on its own thread.
        owner.dismissWindow(window);
    }
}
