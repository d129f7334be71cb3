/*
 * Takes no action when the dialog button is clicked, so only the dialog's own handling runs.
 */
package com.zentenia.uzuoonor.activity;

import android.content.DialogInterface;

class CancelClickListener implements DialogInterface.OnClickListener {
    final WorkerIntroduction activity;

    CancelClickListener(WorkerIntroduction activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
