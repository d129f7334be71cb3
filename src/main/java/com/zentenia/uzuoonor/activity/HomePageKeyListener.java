/*
 * Dialog key handler that sends the app's task to the background on the first Back press, instead
 * of letting Back close the dialog.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class HomePageKeyListener implements DialogInterface.OnKeyListener {

    final HomePageActivity activity;
    HomePageKeyListener(HomePageActivity activity) {
     this.activity = activity;
    }
    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        boolean flag = false;
        // Repeated Back events and all other keys return false, so the dialog handles them
        // normally.
        if (keyCode == android.view.KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            activity.moveTaskToBack(false);
            flag = true;
        }
        return flag;
    }
}
