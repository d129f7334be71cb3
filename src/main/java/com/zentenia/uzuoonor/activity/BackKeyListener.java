package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackKeyListener implements DialogInterface.OnKeyListener {
    final WelcomeActivity activity;

    BackKeyListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        // Only the first press of back is handled; repeats and other keys go on to the dialog.
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getRepeatCount() != 0) {
            return false;
        }
        // Moves the task to the back without finishing the activity.
        this.activity.moveTaskToBack(false);
        return true;
    }
}
