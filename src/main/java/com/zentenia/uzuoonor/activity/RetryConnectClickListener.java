package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class RetryConnectClickListener implements DialogInterface.OnClickListener {
    final WelcomeActivity activity;

    RetryConnectClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The splash thread is restarted only after the previous one has finished. If there is no
        // thread, or it is still running, nothing happens and the dialog stays open.
        if (this.activity.splashThread != null && this.activity.splashThread.getState() == Thread.State.TERMINATED) {
            this.activity.splashThread = null;
            this.activity.splashThread = new Thread(new RetryConnectRunnable(this));
            this.activity.splashThread.start();
            dialog.dismiss();
        }
    }
}
