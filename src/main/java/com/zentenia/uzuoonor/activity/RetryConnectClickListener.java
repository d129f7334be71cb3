package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

import com.zentenia.cloudservice.CloudServiceClient;

class RetryConnectClickListener implements DialogInterface.OnClickListener {
    final WelcomeActivity activity;

    RetryConnectClickListener(WelcomeActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
        // The splash thread is restarted only after the previous one has finished. With no thread
        // yet (the first connect failed), the handshake is sent again and a new failure shows the
        // dialog again. While the thread is running, nothing happens and the dialog stays open.
        if (this.activity.splashThread != null && this.activity.splashThread.getState() == Thread.State.TERMINATED) {
            this.activity.splashThread = null;
            this.activity.splashThread = new Thread(new RetryConnectRunnable(this));
            this.activity.splashThread.start();
            dialog.dismiss();
        } else if (this.activity.splashThread == null) {
            this.activity.updateChecked = false;
            CloudServiceClient.peekInstance().onResume();
            dialog.dismiss();
        }
    }
}
