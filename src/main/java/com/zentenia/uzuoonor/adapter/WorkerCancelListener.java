/*
 * Negative-button listener of the worker delete dialog. Its onClick does nothing, so the dialog
 * simply closes.
 */
package com.zentenia.uzuoonor.adapter;

import android.content.DialogInterface;

class WorkerCancelListener implements DialogInterface.OnClickListener {
    final NearbyWorkerAdapter adapter;

    WorkerCancelListener(NearbyWorkerAdapter adapter) {
        this.adapter = adapter;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {

    }
}
