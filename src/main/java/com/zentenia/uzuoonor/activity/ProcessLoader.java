package com.zentenia.uzuoonor.activity;

import android.os.Looper;

/**
 * Started on its own thread while the process screen is created: shows the screen's loading
 * dialog on the UI thread until ConstructionProcessReceiver has the contract, its items and their
 * logs, and dismisses it.
 */
class ProcessLoader implements Runnable {
    final ConstructionProcessActivity activity;

    ProcessLoader(ConstructionProcessActivity activity) {
        this.activity = activity;
    }

    public void run() {
        // Views may be touched only on the UI thread, so from any other thread this runs again
        // there. By then onCreate has made the dialog.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            activity.runOnUiThread(this);
            return;
        }
        if (!activity.isFinishing() && !activity.loadingDialog.isShowing()) {
            activity.loadingDialog.show();
        }
    }
}
