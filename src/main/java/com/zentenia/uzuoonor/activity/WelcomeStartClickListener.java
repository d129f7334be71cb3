/*
 * When the dialog button is clicked, starts the splash thread that moves to the next screen,
 * unless a splash thread already exists, and always dismisses the dialog.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class WelcomeStartClickListener implements DialogInterface.OnClickListener {
    final WelcomeActivity activity;

    WelcomeStartClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        if (this.activity.splashThread == null) {
            this.activity.splashThread = new Thread(new WelcomeStartRunnable(this));
            this.activity.splashThread.start();
        }
        dialog.dismiss();
    }
}
